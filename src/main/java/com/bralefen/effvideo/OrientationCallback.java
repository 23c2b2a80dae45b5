package com.bralefen.effvideo;

import com.bralefen.camera.orientation.DeviceOrientationListener;

/**
 * Keeps the camera's device rotation (used for photos) and turns the control icons with it.
 */
final class OrientationCallback implements DeviceOrientationListener.Callback {
    private final LocalVideoFragment fragment;

    OrientationCallback(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        fragment.deviceRotation = rotation;
        if (fragment.controlFragment != null) {
            fragment.controlFragment.setRotation(rotation);
        }
    }
}
