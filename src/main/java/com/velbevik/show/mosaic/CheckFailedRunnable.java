package com.velbevik.show.mosaic;

/**
 * Posted when the package's MD5 does not match the template's: the download fails.
 */
class CheckFailedRunnable implements Runnable {

    final TemplateDownloader downloader;

    CheckFailedRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadFailed(downloader.info);
        }
    }
}
