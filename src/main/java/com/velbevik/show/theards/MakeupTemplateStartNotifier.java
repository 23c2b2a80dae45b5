/*
 * Runnable that, when run, gives the downloader's template to its listener's onDownloadStart; if
 * the listener is null, nothing is called.
 */
package com.velbevik.show.theards;

class MakeupTemplateStartNotifier implements Runnable {
	final MakeupTemplateDownloader downloader;

	MakeupTemplateStartNotifier(MakeupTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadStart(downloader.template);
		}
	}
}
