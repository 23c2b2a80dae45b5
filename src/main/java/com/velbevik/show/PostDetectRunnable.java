package com.velbevik.show;

/**
 * Finishes a face-detect result on the handler's thread by closing progress and starting
 * beautification in mode 1.
 */
class PostDetectRunnable implements Runnable {
    final DetectResultListener listener;

    PostDetectRunnable(DetectResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.dismissProgress();
        listener.activity.beautifyWithMode(1);
    }
}
