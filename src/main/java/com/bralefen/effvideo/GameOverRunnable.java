package com.bralefen.effvideo;

/**
 * Ends the game's take on the main thread when the game is over.
 */
final class GameOverRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    GameOverRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.controlFragment != null) {
            // Ends the take: the segments are merged and the preview opens.
            fragment.controlFragment.onRecordStopped(2);
        }
    }
}
