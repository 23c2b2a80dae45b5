package com.bralefen.video.player.bralefen;

/**
 * Told of the play state of a BralefenPlayView (set with setStateListener); PlayerActivity is one.
 */
public interface OnPlayStateListener {
}
