/*
 * Runnable that, when run, reports the downloader's info to its listener's onStart, and does
 * nothing if the listener is null.
 */
package com.velbevik.show.theards;

class FrameTemplateStartNotifier implements Runnable {
	final FrameTemplateDownloader downloader;
	
	FrameTemplateStartNotifier(FrameTemplateDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onStart(downloader.info);
		}
		
	}
	

}
