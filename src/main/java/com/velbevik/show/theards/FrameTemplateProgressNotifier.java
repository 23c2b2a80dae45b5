/*
 * Runnable that reports the downloader's info and an index fixed at construction to the listener's
 * onProgress, skipping the call when the listener is null.
 */
package com.velbevik.show.theards;

class FrameTemplateProgressNotifier implements Runnable {
	final FrameTemplateDownloader downloader;
	
	FrameTemplateProgressNotifier(FrameTemplateDownloader downloader, int index){
		this.downloader = downloader;
		this.index = index;
	}

	private final int index;
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onProgress(downloader.info, index);
		}
		
	}

}
