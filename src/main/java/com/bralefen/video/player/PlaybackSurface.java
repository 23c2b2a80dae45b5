package com.bralefen.video.player;

/**
 * What a page's controls drive: a tap pauses or resumes the video; true when it paused.
 */
public interface PlaybackSurface {
    boolean togglePlay();
}
