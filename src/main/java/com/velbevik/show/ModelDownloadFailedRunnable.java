/*
 * UI-thread callback for a failed model download; it only dismisses the progress indicator and
 * shows no error.
 */
package com.velbevik.show;

class ModelDownloadFailedRunnable implements Runnable {
    final ModelDownloadThread thread;

    ModelDownloadFailedRunnable(ModelDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.dismissProgress();
    }
}
