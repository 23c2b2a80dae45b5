/*
 * Lets a camera release be posted to a handler or thread; running it hands the fragment to
 * LocalVideoFragment.releaseCameraFrom.
 */
package com.bralefen.effvideo;

/**
 * Closes the device camera.
 */
final class ReleaseCameraRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    ReleaseCameraRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LocalVideoFragment.releaseCameraFrom(fragment);
    }
}
