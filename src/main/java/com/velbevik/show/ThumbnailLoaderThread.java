/*
 * Loads the three shine drawables off the UI thread. Each bitmap goes to the activity handler as a
 * message whose what is its index, 0 to 2.
 */
package com.velbevik.show;

class ThumbnailLoaderThread extends Thread {
    final FaceBeautifyActivity activity;

    ThumbnailLoaderThread(FaceBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // SHINE_DRAWABLES must hold at least three entries.
        for (int i = 0; i < 3; ++i) {
            activity.handler.obtainMessage(i, activity.loadRawBitmap(FaceBeautifyActivity.SHINE_DRAWABLES[i]))
                    .sendToTarget();
        }
        super.run();
    }
}
