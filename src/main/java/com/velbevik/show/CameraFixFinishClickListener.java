package com.velbevik.show;

import android.view.View;

/**
 * Finishes the activity with no result code, unlike the close button.
 */
class CameraFixFinishClickListener implements View.OnClickListener {
    final CameraFixActivity activity;

    CameraFixFinishClickListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
