package com.velbevik.show.mosaic;

/**
 * Posted when the template has no package URL: the download fails.
 */
class UrlMissingRunnable implements Runnable {

    final TemplateDownloader downloader;

    UrlMissingRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
