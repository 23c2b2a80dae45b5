package com.velbevik.show.mosaic;

/**
 * Posted when the download was cancelled after unpacking; reported as a failure.
 */
class CancelledAfterUnzipRunnable implements Runnable {

    final TemplateDownloader downloader;

    CancelledAfterUnzipRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
