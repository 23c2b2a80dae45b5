package com.velbevik.show;

import android.content.DialogInterface;

class CameraFixDialogClickListener implements DialogInterface.OnClickListener {
    final CameraFixActivity activity;

    CameraFixDialogClickListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if(i == 0)
        {
            // The flag is set before reallyOpenCamera, so it already holds the new choice when the
            // camera opens.
            activity.backCameraSelected = false;
            activity.reallyOpenCamera(1);
            return;
        } else
        {
            activity.backCameraSelected = true;
            activity.reallyOpenCamera(0);
            return;
        }
    }
}
