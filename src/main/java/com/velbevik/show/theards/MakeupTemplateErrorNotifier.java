/*
 * Runnable that, when run, gives the downloader's template to its listener's onDownloadFailed; if
 * the listener is null, nothing is called.
 */
package com.velbevik.show.theards;

class MakeupTemplateErrorNotifier implements Runnable {
	final MakeupTemplateDownloader downloader;

	MakeupTemplateErrorNotifier(MakeupTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.template);
		}
	}
}
