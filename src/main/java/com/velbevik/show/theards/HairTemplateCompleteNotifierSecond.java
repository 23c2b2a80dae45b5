/*
 * Runnable that, when run, hands the downloader's template to its listener's onSuccess; with a
 * null listener it does nothing at all.
 */
package com.velbevik.show.theards;

class HairTemplateCompleteNotifierSecond implements Runnable {
	final HairTemplateDownloader downloader;
	
	HairTemplateCompleteNotifierSecond(HairTemplateDownloader downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onSuccess(downloader.template);
		}
	}
}
