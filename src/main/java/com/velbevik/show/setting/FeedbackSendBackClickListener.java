/*
 * Back button handler for FeedbackSendActivity; it finishes the activity and saves or sends
 * nothing first.
 */
package com.velbevik.show.setting;

import android.view.View;

class FeedbackSendBackClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    FeedbackSendBackClickListener(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
