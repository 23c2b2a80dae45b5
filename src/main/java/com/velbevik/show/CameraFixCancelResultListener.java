package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Result 3 is set before finish so the caller receives it when the dialog is cancelled.
 */
class CameraFixCancelResultListener implements DialogInterface.OnCancelListener {
    final CameraFixActivity activity;

    CameraFixCancelResultListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(3);
        activity.finish();
    }
}
