/*
 * UI-thread handler for a failed LinkDownloadThread download; it only dismisses the loading
 * indicator.
 */
package com.velbevik.show.widget;

class LinkDownloadFailRunnable implements Runnable {
	final LinkDownloadThread task;
	LinkDownloadFailRunnable(LinkDownloadThread task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
	}
}
