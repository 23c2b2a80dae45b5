/*
 * Runnable that, when run, reports the downloader's itemInfo to its listener's onDownloadStart,
 * and does nothing if the listener is null.
 */
package com.velbevik.show.theards;

class WordTemplateStartNotifier implements Runnable{
	final WordTemplateDownloader downloader;
	
	WordTemplateStartNotifier(WordTemplateDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadStart(downloader.itemInfo);
		}
	}
	
}
