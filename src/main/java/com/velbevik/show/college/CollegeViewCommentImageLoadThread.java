/*
 * Runs on its own thread: opens an HTTP connection to the address, reads the whole body into
 * memory and decodes it with BitmapFactory. On success it posts the bitmap through the activity's
 * handler to set it on the ImageView. A null or empty address, undecodable data or any exception
 * ends the thread without touching the view; exceptions are only logged.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velbevik.show.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one picture of the notice and shows it in its view on the UI thread. A failed fetch
 * leaves the placeholder.
 */
class CollegeViewCommentImageLoadThread extends Thread {

	private static final String TAG = CollegeViewCommentImageLoadThread.class.getSimpleName();

	final CollegeViewCommentActivity activity;
	private final String url;
	private final ImageView imageView;

	CollegeViewCommentImageLoadThread(CollegeViewCommentActivity activity, String url, ImageView imageView) {
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		if (url == null || url.length() == 0) {
			return;
		}
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body is read in 8192-byte chunks and gathered in memory before decoding.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			final Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
			if (bitmap != null) {
				// Views must be changed on the thread that owns them, so the change goes through
				// the activity's handler rather than being made here.
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		} catch (Exception e) {
			LogUtils.d(TAG, String.valueOf(e.getMessage()));
		} finally {
			// The stream is closed on every path; a failing close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
