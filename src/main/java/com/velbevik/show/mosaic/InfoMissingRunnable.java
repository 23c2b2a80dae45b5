package com.velbevik.show.mosaic;

/**
 * Posted when the template info is missing or its file name leaves the template directory: the download fails.
 */
class InfoMissingRunnable implements Runnable {

    final TemplateDownloader downloader;

    InfoMissingRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
