/*
 * Back button handler for RecommendActivity. Unlike the other back listeners it calls
 * onBackPressed, so any back handling the activity overrides still runs.
 */
package com.velbevik.show.setting;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final RecommendActivity activity;

    BackClickListener2(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
