/*
 * Runnable that, when run, calls the downloader's listener's onDownloaded with no arguments, doing
 * nothing if the listener is null.
 */
package com.velbevik.show.theards;

class MakeupCompleteNotifierSecond implements Runnable {
	final MakeupDownloader downloader;
	
	 MakeupCompleteNotifierSecond(MakeupDownloader downloader) {
		this.downloader = downloader;
	}
	 
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloaded();
		}
	}
}
