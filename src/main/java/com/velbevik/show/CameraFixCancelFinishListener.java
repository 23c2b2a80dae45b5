package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Cancelling the dialog closes the activity without setting a result code.
 */
class CameraFixCancelFinishListener implements DialogInterface.OnCancelListener {
    final CameraFixActivity activity;

    CameraFixCancelFinishListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
