package com.bralefen.effvideo;

import android.graphics.Bitmap;
import android.util.Base64;

import com.bralefen.executor.BackgroundExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Prepares an upload off the UI thread: the cover (the video's thumbnail as a JPEG, sent in base64
 * as the cover) and the file's size; then asks the server to open the work.
 */
final class InitTask implements Runnable {
	private final UploadBaseActivity activity;

	InitTask(UploadBaseActivity activity) {
		this.activity = activity;
	}

	void launch() {
		BackgroundExecutor.getMainPool().schedule(this, 0);
	}

	@Override
	public void run() {
		Bitmap thumb = activity.getThumbnail();
		if (thumb != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
			activity.thumbBytes = out.toByteArray();
			activity.imageSize = activity.thumbBytes.length;
			activity.coverUrl = Base64.encodeToString(activity.thumbBytes, Base64.NO_WRAP);
		}
		activity.imageGenerateTime = System.currentTimeMillis() - activity.imageGenerateTime;
		activity.fileSize = new File(activity.uploadPath).length();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.requestShareInit();
			}
		});
	}
}
