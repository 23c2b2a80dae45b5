package com.velbevik.show.widget;

/**
 * Runs on the UI thread after view.bitmap is set: hides loading, then calls shareToPlatform with the
 * view's action and description.
 */
class ImageDownloadSuccessRunnable implements Runnable {
	final ImageDownloadThread2 task;
	ImageDownloadSuccessRunnable(ImageDownloadThread2 task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
		task.view.shareToPlatform(task.view.action, task.view.description);
	}
}
