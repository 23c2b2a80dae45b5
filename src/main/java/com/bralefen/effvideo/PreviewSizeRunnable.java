/*
 * Records the given preview width and height on the fragment, then sets needResize, so whatever
 * reads those fields sees that the stored size has changed.
 */
package com.bralefen.effvideo;

/**
 * Takes a new camera preview size on the render thread.
 */
final class PreviewSizeRunnable implements Runnable {
    private final LocalVideoFragment fragment;
    private final int width;
    private final int height;

    PreviewSizeRunnable(LocalVideoFragment fragment, int width, int height) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        fragment.lastCameraWidth = width;
        fragment.lastCameraHeight = height;
        fragment.needResize = true;
    }
}
