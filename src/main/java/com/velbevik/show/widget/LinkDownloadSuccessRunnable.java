/*
 * Runs on the UI thread when the downloaded or cached file is ready. It dismisses loading, then
 * shares the file path, title, description and link through shareImageFileToQzone.
 */
package com.velbevik.show.widget;

class LinkDownloadSuccessRunnable implements Runnable {
	final LinkDownloadThread task;
	private final String path;
	private final String title;
	private final String desc;
	private final String link;
	
	LinkDownloadSuccessRunnable(LinkDownloadThread task, String path,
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
		task.view.shareImageFileToQzone(path, title, desc, link);
	}
}
