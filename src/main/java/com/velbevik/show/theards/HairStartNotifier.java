/*
 * Runnable that, when run, passes the downloader's templateInfo to its listener's onStart,
 * skipping it when the listener is null.
 */
package com.velbevik.show.theards;

class HairStartNotifier implements Runnable {
	final HairDownloader downloader;
	
	HairStartNotifier(HairDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onStart(downloader.templateInfo);
		}
	}
	
}
