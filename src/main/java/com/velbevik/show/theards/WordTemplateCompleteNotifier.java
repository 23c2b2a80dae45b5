/*
 * Runnable that, when run, reports the downloader's itemInfo to its listener's onDownloadSuccess,
 * and does nothing if the listener is null.
 */
package com.velbevik.show.theards;

class WordTemplateCompleteNotifier implements Runnable{
	final WordTemplateDownloader downloader;
	
	WordTemplateCompleteNotifier(WordTemplateDownloader downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadSuccess(downloader.itemInfo);
		}
	}
	
}
