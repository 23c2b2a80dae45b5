/*
 * Maps a speed type to the multiplier the player uses as its playback rate.
 */
package com.qihoo.videoeditor.utils;

import com.qihoo.videoeditor.action.TransmissionType;

public class TransmissionUtils {
    /**
     * 根据变速类型计算播放器播放速率
     */
    public static float getPlaybackRate(TransmissionType transmissionType) {
        float playbackRate = 1.0f;

        // Slower gives 1/1.5, about 0.667. Any other type keeps 1.0, and a null type throws
        // NullPointerException from the enum switch.
        switch (transmissionType) {
            case Slowest:
                playbackRate = 0.5f;
                break;
            case Slower:
                playbackRate = 1.0f / 1.5f;
                break;
            case Faster:
                playbackRate = 1.5f;
                break;
            case Fastest:
                playbackRate = 2.0f;
                break;
            default:
                break;
        }

        return playbackRate;
    }
}
