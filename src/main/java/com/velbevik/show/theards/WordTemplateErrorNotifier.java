/*
 * Runnable that, when run, reports the downloader's itemInfo to its listener's onDownloadFailed,
 * and does nothing if the listener is null.
 */
package com.velbevik.show.theards;

class WordTemplateErrorNotifier implements Runnable{
	final WordTemplateDownloader downloader;
	
	WordTemplateErrorNotifier(WordTemplateDownloader downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadFailed(downloader.itemInfo);
		}

	}

}
