package com.velbevik.show;

import android.view.View;

/**
 * Close button: finishes with result code 3, like a cancelled dialog.
 */
class CameraFixCloseClickListener implements View.OnClickListener {
    final CameraFixActivity activity;

    CameraFixCloseClickListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(3);
        activity.finish();
    }
}
