/*
 * Handles a tap on the bad feedback type by passing the tapped view to
 * FeedbackSendActivity.selectBadType, which does all of the selection work.
 */
package com.velbevik.show.setting;

import android.view.View;

class BadClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    BadClickListener(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectBadType(v);
    }
}
