package com.velbevik.show.mosaic;

/**
 * Posted when the download was cancelled while the package was being read; reported as a failure.
 */
class DownloadAbortRunnable implements Runnable {

    final TemplateDownloader downloader;

    DownloadAbortRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
