/*
 * Close button handler that finishes RecommendActivity directly, without going through the
 * onBackPressed path that BackClickListener2 uses.
 */
package com.velbevik.show.setting;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    CloseClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
