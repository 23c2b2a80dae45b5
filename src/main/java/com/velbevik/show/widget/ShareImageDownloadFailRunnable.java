/*
 * Runs on the UI thread when ShareImageDownloadThread cannot download or decode the image; it only
 * dismisses loading.
 */
package com.velbevik.show.widget;

class ShareImageDownloadFailRunnable implements Runnable {
	final ShareImageDownloadThread task;
	ShareImageDownloadFailRunnable(ShareImageDownloadThread task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
	}
}
