/*
 * Runnable that, when run, hands the downloader's template to its listener's onSuccess; with a
 * null listener it does nothing at all.
 */
package com.velbevik.show.theards;

class HairTemplateCompleteNotifierSixth implements Runnable {
	final HairTemplateDownloader downloader;
	
	HairTemplateCompleteNotifierSixth(HairTemplateDownloader downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onSuccess(downloader.template);
		}
	}

}
