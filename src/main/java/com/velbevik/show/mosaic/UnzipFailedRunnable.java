package com.velbevik.show.mosaic;

/**
 * Posted when the package cannot be unpacked: the download fails.
 */
class UnzipFailedRunnable implements Runnable {

    final TemplateDownloader downloader;

    UnzipFailedRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
