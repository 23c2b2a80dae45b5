/*
 * Reports the downloader's info as a successful download to its listener. Both are read from the
 * downloader at the time of running.
 */
package com.velbevik.show.mosaic;

/**
 * Posted when the template is unpacked and saved.
 */
class DownloadSuccessRunnable implements Runnable {

    final TemplateDownloader downloader;

    DownloadSuccessRunnable(TemplateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // A null listener makes this a no-op.
        if (downloader.listener != null) {
            downloader.listener.onDownloadSuccess(downloader.info);
        }
    }
}
