package com.bralefen.effvideo;
import com.bralefen.effvideo.game.GameCenterListener;

/**
 * A game picked in the game center is started (its guide first).
 */
final class GameCenterCallback implements GameCenterListener {
    private final LocalVideoControlFragment fragment;

    GameCenterCallback(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGameSelected(int gameType) {
        BeautyEngine.getInstance().setGame(gameType, 1);
    }
}
