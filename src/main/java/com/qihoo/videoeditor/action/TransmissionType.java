package com.qihoo.videoeditor.action;

/**
 * Playback speeds of the speed tool (0.5x, 0.67x, 1x, 1.5x, 2x).
 */
public enum TransmissionType {
    Slowest,
    Slower,
    Normal,
    Faster,
    Fastest
}
