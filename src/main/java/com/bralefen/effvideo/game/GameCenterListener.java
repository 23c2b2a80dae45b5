package com.bralefen.effvideo.game;

/**
 * Told which mini-game the user picked in the game center.
 */
public interface GameCenterListener {
    void onGameSelected(int gameType);
}
