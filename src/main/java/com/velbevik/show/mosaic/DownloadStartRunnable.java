/*
 * Tells the downloader's listener that the download of its info is starting. Both the listener and
 * the info are read from the downloader when the runnable runs.
 */
package com.velbevik.show.mosaic;

/**
 * Posted before the package is fetched.
 */
class DownloadStartRunnable implements Runnable {

    final TemplateDownloader downloader;

    DownloadStartRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // With no listener set, the start is dropped silently.
        if (downloader.listener != null) {
            downloader.listener.onDownloadStart(downloader.info);
        }
    }
}
