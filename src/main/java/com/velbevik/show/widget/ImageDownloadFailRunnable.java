/*
 * Posted from ImageDownloadThread2 when the download fails or the file cannot be decoded; it only
 * dismisses loading.
 */
package com.velbevik.show.widget;

class ImageDownloadFailRunnable implements Runnable {
	final ImageDownloadThread2 task;
	ImageDownloadFailRunnable(ImageDownloadThread2 task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
	}
}
