/*
 * Runnable that, when run, gives the downloader's template to its listener's onDownloadComplete;
 * if the listener is null, nothing is called.
 */
package com.velbevik.show.theards;

class MakeupTemplateCompleteNotifierThird implements Runnable {
	final MakeupTemplateDownloader downloader;

	MakeupTemplateCompleteNotifierThird(MakeupTemplateDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadComplete(downloader.template);
		}
	}

}
