/*
 * Receives a server face-detection result and feeds it to the activity's landmark engine. This
 * happens only while message 4 is still queued on the activity handler. Finishing the UI work is
 * then posted back through that handler.
 */
package com.velbevik.show;

import com.velbevik.show.server.DetectHttpClient;

class DetectResultListener implements DetectHttpClient.OnDetectListener {
    final FaceBeautifyActivity activity;
    private final int position;
    private final int type;

    DetectResultListener(FaceBeautifyActivity activity, int position, int type) {
        this.activity = activity;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onDetectResult(int code, byte[] response) {
        // If message 4 has already run or been removed, the result is dropped. removeMessages
        // keeps it from firing after the result is used.
        if (activity.handler != null && activity.handler.hasMessages(4)) {
            activity.handler.removeMessages(4);
            // Runs on the thread that delivers the callback, before the UI step is posted.
            activity.runLandmarkEngine(position, type, code, response);
            activity.handler.post(new PostDetectRunnable(this));
        }
    }
}
