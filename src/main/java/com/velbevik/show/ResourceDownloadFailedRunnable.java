/*
 * UI-thread callback for a failed resource download; it only dismisses the activity's progress
 * indicator and shows no error.
 */
package com.velbevik.show;

class ResourceDownloadFailedRunnable implements Runnable {
    final ResourceDownloadThread thread;

    ResourceDownloadFailedRunnable(ResourceDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.dismissProgress();
    }
}
