/*
 * UI-thread callback for a failed bitmap download; it only dismisses the progress indicator and
 * shows no error.
 */
package com.velbevik.show;

class BitmapDownloadFailedRunnable implements Runnable {
    final BitmapDownloadThread thread;

    BitmapDownloadFailedRunnable(BitmapDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.dismissProgress();
    }
}
