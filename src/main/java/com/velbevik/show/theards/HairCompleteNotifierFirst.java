/*
 * Runnable that, when run, passes the downloader's templateInfo to its listener's onSuccess, or
 * does nothing if no listener is set.
 */
package com.velbevik.show.theards;

class HairCompleteNotifierFirst implements Runnable{
	final HairDownloader downloader;
	
	HairCompleteNotifierFirst(HairDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onSuccess(downloader.templateInfo);
		}
	}
	
}
