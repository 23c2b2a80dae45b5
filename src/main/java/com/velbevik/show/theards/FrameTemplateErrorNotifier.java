/*
 * Runnable that, when run, reports the downloader's info to its listener's onFailed, and does
 * nothing if the listener is null.
 */
package com.velbevik.show.theards;

class FrameTemplateErrorNotifier  implements Runnable {
	
	final FrameTemplateDownloader downloader;
	
	FrameTemplateErrorNotifier(FrameTemplateDownloader downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onFailed(downloader.info);
		}
	}

}
