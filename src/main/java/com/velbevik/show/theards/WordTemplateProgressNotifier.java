/*
 * Runnable that reports the downloader's itemInfo and an index fixed at construction to the
 * listener's onDownloadProgress, and does nothing if the listener is null.
 */
package com.velbevik.show.theards;

class WordTemplateProgressNotifier implements Runnable{
	final WordTemplateDownloader downloader;
	private final int index;
	
	WordTemplateProgressNotifier(WordTemplateDownloader downloader, int index){
		this.downloader = downloader;
		this.index = index;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadProgress(downloader.itemInfo, index);
		}
	}
	
}
