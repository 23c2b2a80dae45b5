/*
 * Handles the feedback send button: it rejects blank text and sends the user to network settings
 * when offline. Otherwise it logs the message, shows dialog -100 and sends it.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.widget.Toast;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class SendClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    SendClickListener(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes text of only spaces count as empty.
        String content = activity.messageEdit.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(activity, R.string.feedback_send_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // When offline, nothing is added to the chat log or sent.
        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showNetworkSettings(activity, 12);
            return;
        }
        // The typed message goes into the chat log first; the answer follows it there.
        activity.addMessage(activity.customerName, false, content, false);
        activity.showDialog(-100);
        activity.sendFeedback(content);
    }
}
