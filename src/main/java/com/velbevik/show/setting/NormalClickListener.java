/*
 * Selects the normal feedback type. The tapped view is left as the only one of the four selected,
 * and then selectNormalType on the activity does the rest.
 */
package com.velbevik.show.setting;

import android.view.View;

class NormalClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    NormalClickListener(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(true);
        activity.adviceView.setSelected(false);
        activity.badView.setSelected(false);
        activity.goodView.setSelected(false);
        activity.selectNormalType();
    }
}
