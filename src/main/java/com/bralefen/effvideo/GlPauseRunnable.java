package com.bralefen.effvideo;

/**
 * Suspends or resumes the effects on the render thread.
 */
final class GlPauseRunnable implements Runnable {
    private final LocalVideoFragment fragment;
    private final boolean pause;

    GlPauseRunnable(LocalVideoFragment fragment, boolean pause) {
        this.fragment = fragment;
        this.pause = pause;
    }

    @Override
    public void run() {
        fragment.effectsSuspended = pause;
    }
}
