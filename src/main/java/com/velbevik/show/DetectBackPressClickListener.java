package com.velbevik.show;

import android.view.View;

/**
 * Another back button routed through onBackPressed for the same back behaviour.
 */
class DetectBackPressClickListener implements View.OnClickListener {
    final DetectActivity activity;

    DetectBackPressClickListener(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
