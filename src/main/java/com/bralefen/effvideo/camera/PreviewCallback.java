package com.bralefen.effvideo.camera;

/**
 * Receives the camera's preview frames (NV21).
 */
public interface PreviewCallback {
    void onPreviewFrame(byte[] data);
}
