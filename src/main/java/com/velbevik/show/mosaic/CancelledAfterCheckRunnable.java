package com.velbevik.show.mosaic;

/**
 * Posted when the download was cancelled after the MD5 check; reported as a failure.
 */
class CancelledAfterCheckRunnable implements Runnable {

    final TemplateDownloader downloader;

    CancelledAfterCheckRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
