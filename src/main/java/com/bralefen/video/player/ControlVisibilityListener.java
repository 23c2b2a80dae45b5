package com.bralefen.video.player;

/**
 * Shows or hides a page's play controls; a positive timeout (ms) hides them again after it.
 */
public interface ControlVisibilityListener {
    void setControlVisibility(boolean visible, int timeout);
}
