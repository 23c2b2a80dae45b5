package com.qihoo.videoeditor.player;

import com.qihoo.videoeditor.activities.ClippingStatus;

/**
 * Told when playback of the clipping preview runs into a problem with the video.
 */
public interface StateListener {
    void onStateChanged(ClippingStatus status);
}
