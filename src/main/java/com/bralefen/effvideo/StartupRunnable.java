package com.bralefen.effvideo;

import com.bralefen.utils.HeadSetReceiver;

/**
 * First delayed start-up step of the camera: gift renderer and headset receiver.
 */
final class StartupRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    StartupRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.isDetached()) {
            return;
        }
        fragment.initGiftRenderer();
        HeadSetReceiver.getInstance(fragment.getActivity().getApplicationContext()).register();
    }
}
