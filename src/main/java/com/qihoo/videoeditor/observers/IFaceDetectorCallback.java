package com.qihoo.videoeditor.observers;

/**
 * Told once the face scan of the clip is over: whether a face was found and at which position
 * (ms of the video) the best one was seen, -1 when none.
 */
public interface IFaceDetectorCallback {
    void onDetectorCompleted(boolean result, long bestPosition);
}
