/*
 * Click handler that selects the advice type among the feedback types on FeedbackSendActivity.
 */
package com.velbevik.show.setting;

import android.view.View;
import com.velbevik.show.R;

class AdviceClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    AdviceClickListener(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is selected and the other three type views are cleared, so only one type
        // shows as chosen. The icon, the tip text and feedbackType 1 are then set to match.
        v.setSelected(true);
        activity.badView.setSelected(false);
        activity.goodView.setSelected(false);
        activity.normalView.setSelected(false);
        activity.tipIcon.setImageResource(R.drawable.ic_feedback_advice);
        activity.tipText.setText(R.string.feedback_advice_tip);
        activity.feedbackType = 1;
    }
}
