/*
 * Back button handler for FeedbackActivity; a click finishes it, and this code sets no result
 * first.
 */
package com.velbevik.show.setting;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
