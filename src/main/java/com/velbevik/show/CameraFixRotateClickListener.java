package com.velbevik.show;

import android.os.Build;
import android.view.View;

import com.arcsoft.camera.systemmgr.BitmapUtils;

class CameraFixRotateClickListener implements View.OnClickListener {
    final CameraFixActivity activity;

    CameraFixRotateClickListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.previewFixed) {
            // The value wraps modulo 360, e.g. 270 + 90 gives 0, so it stays among 0, 90, 180 and
            // 270.
            activity.previewRotation = (activity.previewRotation + 90) % 360;
            // From API 14 the orientation is applied to the running preview; older versions stop
            // and restart the preview around the change.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                activity.setDisplayOrientation(activity.cameraId);
                return;
            }
            activity.camera.stopPreview();
            activity.setDisplayOrientation(activity.cameraId);
            activity.camera.startPreview();
        } else {
            activity.captureRotation = (activity.captureRotation + 90) % 360;
            // The bitmap is turned by the same 90 degrees, so the image on screen matches
            // captureRotation.
            activity.capturedBitmap = BitmapUtils.rotate(activity.capturedBitmap, 90);
            activity.capturedImageView.setImageBitmap(activity.capturedBitmap);
        }
    }
}
