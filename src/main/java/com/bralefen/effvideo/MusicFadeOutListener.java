package com.bralefen.effvideo;

/**
 * After the music button faded out: its look follows the state.
 */
final class MusicFadeOutListener implements Runnable {
    private final LocalVideoControlFragment fragment;

    MusicFadeOutListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateMusicButton();
    }
}
