package com.bralefen.effvideo;

/**
 * Starts the faceu session of a gift handed to the camera.
 */
final class GiftReceivedRunnable implements Runnable {
    private final LocalVideoControlFragment fragment;
    private final String path;

    GiftReceivedRunnable(LocalVideoControlFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        if (fragment.pendingGift != null && path != null) {
            LocalVideoControlFragment.startFaceuManager(fragment, path);
        }
    }
}
