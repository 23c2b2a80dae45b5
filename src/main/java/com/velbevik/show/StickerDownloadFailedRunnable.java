/*
 * UI-thread callback for a failed sticker download; it only dismisses the progress indicator and
 * shows no error.
 */
package com.velbevik.show;

class StickerDownloadFailedRunnable implements Runnable {
    final StickerDownloadThread thread;

    StickerDownloadFailedRunnable(StickerDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.dismissProgress();
    }
}
