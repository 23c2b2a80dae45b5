/*
 * Runnable that, when run, calls the downloader's listener's onDownloaded with no arguments, doing
 * nothing if the listener is null.
 */
package com.velbevik.show.theards;

class MakeupCompleteNotifierFourth implements Runnable {

	final MakeupDownloader downloader;
	
	MakeupCompleteNotifierFourth(MakeupDownloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloaded();
		}
	}

}
