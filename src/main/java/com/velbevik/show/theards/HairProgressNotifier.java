/*
 * Runnable that passes the downloader's templateInfo and an index fixed at construction to the
 * listener's onProgress, skipping the call when the listener is null.
 */
package com.velbevik.show.theards;

class HairProgressNotifier implements Runnable {
	private final int index;
	final HairDownloader downloader;
	
	HairProgressNotifier(HairDownloader downloader, int index){
		this.downloader = downloader;
		this.index = index;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onProgress(downloader.templateInfo, index);
		}
		
	}

}
