/*
 * Click handler that selects the good type among the feedback types on FeedbackSendActivity.
 */
package com.velbevik.show.setting;

import android.view.View;
import com.velbevik.show.R;

class GoodClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    GoodClickListener(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaves the tapped view as the only selected one of the four type views, then shows the
        // good icon and tip and sets feedbackType 2. For comparison, AdviceClickListener uses 1.
        v.setSelected(true);
        activity.adviceView.setSelected(false);
        activity.badView.setSelected(false);
        activity.normalView.setSelected(false);
        activity.tipIcon.setImageResource(R.drawable.ic_feedback_good);
        activity.tipText.setText(R.string.feedback_good_tip);
        activity.feedbackType = 2;
    }
}
