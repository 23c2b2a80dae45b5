package com.bralefen.video.player;

/**
 * Told by a player page once it is shown (resumed), so a play that waited for it can start.
 */
public interface PlayerEventListener {
    void onDataLoaded();
}
