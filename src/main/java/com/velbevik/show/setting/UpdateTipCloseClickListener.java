/*
 * Closing the update tip hides it with GONE, so it no longer takes space in the layout.
 */
package com.velbevik.show.setting;

import android.view.View;

class UpdateTipCloseClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    UpdateTipCloseClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.versionUpdateTip.setVisibility(View.GONE);
    }
}
