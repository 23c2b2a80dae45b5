/*
 * UI-thread callback that StickerDownloadThread posts once the sticker file is cached. It
 * dismisses the progress indicator and then passes the path, section, key and label to
 * applyDownloadedSticker.
 */
package com.velbevik.show;

class StickerDownloadDoneRunnable implements Runnable {
    final StickerDownloadThread thread;
    private final String path;
    private final String section;
    private final String key;
    private final String label;

    StickerDownloadDoneRunnable(StickerDownloadThread thread, String path, String section, String key, String label) {
        this.thread = thread;
        this.path = path;
        this.section = section;
        this.key = key;
        this.label = label;
    }

    @Override
    public void run() {
        thread.activity.dismissProgress();
        thread.activity.applyDownloadedSticker(path, section, key, label);
    }
}
