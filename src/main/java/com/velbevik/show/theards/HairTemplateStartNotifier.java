/*
 * Runnable that, when run, hands the downloader's template to its listener's onStart; with a null
 * listener it does nothing at all.
 */
package com.velbevik.show.theards;

class HairTemplateStartNotifier implements Runnable {
	final HairTemplateDownloader downloader;
	
	HairTemplateStartNotifier(HairTemplateDownloader downloader){
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onStart(downloader.template);
		}
	}

}
