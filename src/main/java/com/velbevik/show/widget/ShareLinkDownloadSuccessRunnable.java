/*
 * Runs on the UI thread with the cached file's path. Loading is dismissed before the file, title,
 * description and link go to shareImageFileToQQ.
 */
package com.velbevik.show.widget;

class ShareLinkDownloadSuccessRunnable implements Runnable {
	final ShareLinkDownloadThread task;
	private final String path;
	private final String title;
	private final String desc;
	private final String link;
	
	ShareLinkDownloadSuccessRunnable(ShareLinkDownloadThread task, String path,
			String title, String desc, String link) {
		this.task = task;
		this.path = path;
		this.title = title;
		this.desc = desc;
		this.link = link;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
		task.view.shareImageFileToQQ(path, title, desc, link);
	}
}
