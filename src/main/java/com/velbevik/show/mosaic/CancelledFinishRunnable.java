package com.velbevik.show.mosaic;

/**
 * Posted when the download was cancelled before its package was checked; reported as a failure.
 */
class CancelledFinishRunnable implements Runnable {

    final TemplateDownloader downloader;

    CancelledFinishRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
