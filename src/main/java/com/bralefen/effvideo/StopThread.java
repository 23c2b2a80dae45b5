package com.bralefen.effvideo;

/**
 * Stops the microphone capture when the camera screen stops.
 */
final class StopThread extends Thread {
    private final LocalVideoFragment fragment;

    StopThread(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LocalVideoFragment.stopCapAudio(fragment);
    }
}
