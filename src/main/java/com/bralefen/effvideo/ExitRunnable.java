package com.bralefen.effvideo;

/**
 * Leaving the camera: closes the device camera and the microphone off the main thread.
 */
final class ExitRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    ExitRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LocalVideoFragment.releaseCameraFrom(fragment);
        LocalVideoFragment.stopCapAudio(fragment);
    }
}
