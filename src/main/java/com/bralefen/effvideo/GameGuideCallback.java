package com.bralefen.effvideo;

/**
 * The guide's start button: the zongzi game begins.
 */
final class GameGuideCallback implements Runnable {
    private final LocalVideoControlFragment fragment;

    GameGuideCallback(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BeautyEngine.getInstance().setGameState(2);
    }
}
