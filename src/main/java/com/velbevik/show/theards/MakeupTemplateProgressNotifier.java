/*
 * Runnable that gives the downloader's template and the index passed to the constructor to the
 * listener's onDownloadProgress; if the listener is null, nothing is called.
 */
package com.velbevik.show.theards;

class MakeupTemplateProgressNotifier implements Runnable {
	final MakeupTemplateDownloader downloader;
	private final int index;

	MakeupTemplateProgressNotifier(MakeupTemplateDownloader downloader, int i) {
		this.downloader = downloader;
		index = i;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadProgress(downloader.template, index);
		}
	}

}
