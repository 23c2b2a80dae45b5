package com.bralefen.video.player;

/**
 * What a player page asks of its screen: drop a video from the pager.
 */
public interface FragmentCallback {
    void removeItem(VideoInfo videoInfo);
}
