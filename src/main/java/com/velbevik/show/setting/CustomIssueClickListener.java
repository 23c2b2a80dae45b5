package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;

/**
 * Opens the send screen; RESULT_OK from it reloads the chat log.
 */
class CustomIssueClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    CustomIssueClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, FeedbackSendActivity.class), 264);
    }
}
