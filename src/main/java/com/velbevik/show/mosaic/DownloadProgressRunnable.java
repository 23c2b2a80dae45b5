/*
 * Hands a single progress value to the downloader's listener when run. The value is fixed at
 * construction, so each posted instance reports the percentage from the moment it was made.
 */
package com.velbevik.show.mosaic;

/**
 * Posted each time the download's percentage changes.
 */
class DownloadProgressRunnable implements Runnable {

    final TemplateDownloader downloader;

    private final int progress;

    DownloadProgressRunnable(TemplateDownloader downloader, int progress) {
        this.downloader = downloader;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, not when it is posted, so a listener
        // cleared in between receives nothing.
        if (downloader.listener != null) {
            downloader.listener.onDownloadProgress(downloader.info, progress);
        }
    }
}
