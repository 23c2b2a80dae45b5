package com.velbevik.show;

import android.view.View;

/**
 * Closes the screen with result code 3, same as the close button.
 */
class CameraFixResultClickListener implements View.OnClickListener {
    final CameraFixActivity activity;

    CameraFixResultClickListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(3);
        activity.finish();
    }
}
