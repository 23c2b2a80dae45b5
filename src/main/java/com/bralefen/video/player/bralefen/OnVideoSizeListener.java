package com.bralefen.video.player.bralefen;

/**
 * Told of the size of the video a BralefenPlayView plays (set with setSizeListener).
 */
public interface OnVideoSizeListener {
}
