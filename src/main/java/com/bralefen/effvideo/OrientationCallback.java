package com.bralefen.effvideo;

import com.bralefen.camera.orientation.DeviceOrientationListener;

/**
 * Keeps the camera's device rotation (used for photos) and turns the control icons with it.
 */
final class OrientationCallback implements DeviceOrientationListener.Callback {
    private final LocalVideoFragment fragment;
    private LocalVideoPreviewActivity preview;

    OrientationCallback(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    /** On the preview screen the control buttons turn with the device. */
    OrientationCallback(LocalVideoPreviewActivity preview) {
        this((LocalVideoFragment) null);
        this.preview = preview;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        if (preview != null) {
            LocalVideoPreviewActivity.rotateControls(preview, rotation);
            return;
        }
        fragment.deviceRotation = rotation;
        if (fragment.controlFragment != null) {
            fragment.controlFragment.setRotation(rotation);
        }
    }
}
