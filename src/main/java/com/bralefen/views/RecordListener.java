package com.bralefen.views;

/**
 * Told by RecordView what the press on it means: a photo, a recording started or stopped, a
 * finger lifted while recording (0 after a long press, 1 after a tap).
 */
public interface RecordListener {
    void onStartAnimation();

    void onRecordStarted();

    void onRecordTouchUp(int type);

    void onRecordStopped();

    void onTakePicture();
}
