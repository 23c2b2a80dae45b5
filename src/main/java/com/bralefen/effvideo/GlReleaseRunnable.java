package com.bralefen.effvideo;

/**
 * Frees the camera's GL objects and gift renderer on the render thread.
 */
final class GlReleaseRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    GlReleaseRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.releaseGlResources();
        fragment.releaseGiftRenderer();
    }
}
