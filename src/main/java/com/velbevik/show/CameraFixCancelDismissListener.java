package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Dismisses tipDialog before finishing so no dialog window outlives the activity.
 */
class CameraFixCancelDismissListener implements DialogInterface.OnCancelListener {
    final CameraFixActivity activity;

    CameraFixCancelDismissListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.tipDialog.dismiss();
        activity.finish();
    }
}
