package com.bralefen.effvideo;

/**
 * Frees the camera and the GL objects when the camera screen goes away.
 */
final class DestroyThread extends Thread {
    private final LocalVideoFragment fragment;

    DestroyThread(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LocalVideoFragment.releaseCameraFrom(fragment);
        LocalVideoFragment.queueRelease(fragment);
    }
}
