/*
 * Runnable that, when run, hands the downloader's template to its listener's onFailure; with a
 * null listener it does nothing at all.
 */
package com.velbevik.show.theards;

class HairTemplateErrorNotifier implements Runnable {
	final HairTemplateDownloader downloader;
	
	HairTemplateErrorNotifier(HairTemplateDownloader downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onFailure(downloader.template);
		}
	}

}
