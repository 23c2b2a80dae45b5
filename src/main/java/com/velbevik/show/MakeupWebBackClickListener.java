/*
 * Back button handler that runs the activity's normal back handling and then also calls finish on
 * it.
 */
package com.velbevik.show;

import android.view.View;

class MakeupWebBackClickListener implements View.OnClickListener {
    final MakeupWebActivity activity;

    MakeupWebBackClickListener(MakeupWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
        this.activity.finish();
    }
}
