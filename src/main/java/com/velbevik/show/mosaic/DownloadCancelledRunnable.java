package com.velbevik.show.mosaic;

/**
 * Posted when the download was cancelled before it began; reported as a failure so the views leave their downloading state.
 */
class DownloadCancelledRunnable implements Runnable {

    final TemplateDownloader downloader;

    DownloadCancelledRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
