/*
 * Decodes the camera's JPEG bytes into a bitmap on the fragment, records the device rotation at
 * that moment and schedules the save.
 */
package com.bralefen.effvideo;

import android.graphics.BitmapFactory;
import android.hardware.Camera;

/**
 * Takes the camera's own (HD) picture.
 */
final class FragmentPictureCallback implements Camera.PictureCallback {
    private final LocalVideoFragment fragment;

    FragmentPictureCallback(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Null data, or bytes that decodeByteArray cannot read, leave capturedBitmap null.
        fragment.capturedBitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        fragment.photoRotation = fragment.deviceRotation;
        fragment.savePhotoDelayed();
    }
}
