/*
 * Runnable that hands the downloader's template and an index fixed at construction to the
 * listener's onProgress; with a null listener it does nothing at all.
 */
package com.velbevik.show.theards;

class HairTemplateProgressNotifier implements Runnable {
	final HairTemplateDownloader downloader;
	private final int index;
	
	HairTemplateProgressNotifier(HairTemplateDownloader downloader, int index){
		this.downloader = downloader;
		this.index = index;
	}

	@Override
	public void run() {
		if (downloader.listener != null) {
			downloader.listener.onProgress(downloader.template, index);
		}
	}
}
