/*
 * Runnable that, when run, calls the downloader's listener's onDownloaded with no arguments, doing
 * nothing if the listener is null.
 */
package com.velbevik.show.theards;

class MakeupCompleteNotifierThird implements Runnable {

	final MakeupDownloader downloader;
	
	MakeupCompleteNotifierThird(MakeupDownloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloaded();
		}
	}

}
