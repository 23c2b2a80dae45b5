/*
 * Runnable that, when run, reports the downloader's info to its listener's onFinished, and does
 * nothing if the listener is null.
 */
package com.velbevik.show.theards;

class FrameTemplateCompleteNotifier implements Runnable {
	final FrameTemplateDownloader downloader;
	
	FrameTemplateCompleteNotifier(FrameTemplateDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onFinished(downloader.info);
		}
	}

}
