/*
 * Runnable that, when run, calls the downloader's listener's onDownloaded with no arguments,
 * unless the listener is null.
 */
package com.velbevik.show.theards;

class MakeupCompleteNotifierFirst implements Runnable {
	final MakeupDownloader downloader;
	
	MakeupCompleteNotifierFirst(MakeupDownloader downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloaded();
		}
	}

}
