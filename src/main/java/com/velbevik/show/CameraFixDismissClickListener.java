package com.velbevik.show;

import android.view.View;

/**
 * Hides tipDialog and shows the control panel again (0 is View.VISIBLE).
 */
class CameraFixDismissClickListener implements View.OnClickListener {
    final CameraFixActivity activity;

    CameraFixDismissClickListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onClick(View view) {
        activity.tipDialog.dismiss();
        activity.controlPanel.setVisibility(View.VISIBLE);
    }
}
