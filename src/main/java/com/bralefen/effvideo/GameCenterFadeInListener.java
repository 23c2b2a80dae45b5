package com.bralefen.effvideo;

/**
 * After the game center button faded in: it takes taps again.
 */
final class GameCenterFadeInListener implements Runnable {
    private final LocalVideoControlFragment fragment;

    GameCenterFadeInListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gameCenterButton.setEnabled(true);
    }
}
