/*
 * Outcomes of the clipping checks; None means no error is pending.
 */
package com.qihoo.videoeditor.activities;

public enum ClippingStatus {
    None,
    DeviceNotSupport,
    VideoFormatNotSupport,
    VideoFileNotFound,
    VideoLengthTooShort,
    VideoFileCorrupted,
    VideoNoAudioTrack
}
