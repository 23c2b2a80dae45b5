/*
 * Posted after ShareLinkDownloadThread fails; on the UI thread it only dismisses the view's
 * loading indicator.
 */
package com.velbevik.show.widget;

class ShareLinkDownloadFailRunnable implements Runnable {
	final ShareLinkDownloadThread task;
	ShareLinkDownloadFailRunnable(ShareLinkDownloadThread task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
	}
}
