package com.bralefen.effvideo;

/**
 * Stops the scene the gift renderer plays, on the render thread.
 */
final class StopRenderRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    StopRenderRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.giftRenderer != null) {
            fragment.giftRenderer.clear();
        }
        fragment.firstFrame = false;
    }
}
