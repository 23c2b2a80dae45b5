/*
 * Runnable that, when run, passes the downloader's templateInfo to its listener's onFailure,
 * skipping it when the listener is null.
 */
package com.velbevik.show.theards;

class HairErrorNotifier implements Runnable {

	final HairDownloader downloader;
	
	HairErrorNotifier(HairDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onFailure(downloader.templateInfo);
		}
	}

}
