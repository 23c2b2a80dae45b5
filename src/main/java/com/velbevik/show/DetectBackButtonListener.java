package com.velbevik.show;

import android.view.View;

/**
 * Back button routed through onBackPressed so the activity's back handling applies.
 */
class DetectBackButtonListener implements View.OnClickListener {
    final DetectActivity activity;

    DetectBackButtonListener(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
