package com.velbevik.show;

import android.view.View;

/**
 * Routes the on-screen back button to the activity's own handleBack logic.
 */
class BeautyBackClickListener implements View.OnClickListener {
    final BeautyActivity activity;

    BeautyBackClickListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBack();
    }
}
