/*
 * Posted when ParamsImageDownloadThread fails to download or decode; it only dismisses loading on
 * the view.
 */
package com.velbevik.show.widget;

class ParamsImageDownloadFailRunnable implements Runnable {
	final ParamsImageDownloadThread task;
	ParamsImageDownloadFailRunnable(ParamsImageDownloadThread task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
	}
}
