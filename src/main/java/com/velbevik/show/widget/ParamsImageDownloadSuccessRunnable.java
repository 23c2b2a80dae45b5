/*
 * Carries the decoded bitmap and the captured title, description and link to the UI thread. There
 * it dismisses loading and then calls shareBitmapToWeixinTimeline with them.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class ParamsImageDownloadSuccessRunnable implements Runnable {
	final ParamsImageDownloadThread task;
	private final Bitmap bitmap;
	private final String title;
	private final String desc;
	private final String link;
	
	ParamsImageDownloadSuccessRunnable(ParamsImageDownloadThread task, Bitmap bitmap,
			String title, String desc, String link) {
		this.task = task;
		this.bitmap = bitmap;
		this.title = title;
		this.desc = desc;
		this.link = link;
	}
	
	@Override
	public void run() {
		task.view.dismissLoading();
		task.view.shareBitmapToWeixinTimeline(bitmap, title, desc, link);
	}
}
