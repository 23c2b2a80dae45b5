package com.bralefen.effvideo.camera;

import android.hardware.Camera;

/**
 * What the device's cameras offer, read from the camera the effects camera holds.
 */
public class CameraConfig {
    private static CameraConfig instance;

    public static synchronized CameraConfig getInstance() {
        if (instance == null) {
            instance = new CameraConfig();
        }
        return instance;
    }

    public final boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public final boolean hasFlash() {
        return CameraControl.getInstance().hasFlash();
    }

    public final boolean isFrontFacing() {
        return CameraControl.getInstance().isFrontCamera();
    }
}
