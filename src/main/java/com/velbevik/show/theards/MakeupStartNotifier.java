/*
 * Runnable that, when run, calls the downloader's listener's onDownloadStart with no arguments,
 * unless the listener is null.
 */
package com.velbevik.show.theards;

class MakeupStartNotifier implements Runnable{

	final MakeupDownloader downloader;
	
	MakeupStartNotifier(MakeupDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onDownloadStart();
		}
	}

}
