/*
 * Runs on the UI thread after a failed file download and only dismisses loading.
 */
package com.velbevik.show.widget;

class FileDownloadFailRunnable implements Runnable {
	final FileDownloadThread task;
	FileDownloadFailRunnable(FileDownloadThread task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
	}
}
