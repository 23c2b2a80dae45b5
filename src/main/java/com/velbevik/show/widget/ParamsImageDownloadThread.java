/*
 * Runs off the UI thread. It checks for the cache file, downloads into a temp file only when that
 * file is missing, and decodes the image before posting anything. Only the success runnable, built
 * with the decoded bitmap, reaches the share call. A network, length, rename or decode failure
 * ends in ParamsImageDownloadFailRunnable.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into the MD5-named cache file, decodes it, and passes it with the title,
 * description and link to shareBitmapToWeixinTimeline.
 */
class ParamsImageDownloadThread extends Thread {
	final SpreadWebView view;
	private final String url;
	private final String title;
	private final String desc;
	private final String link;
	
	ParamsImageDownloadThread(SpreadWebView view, String url,
			String title, String desc, String link) {
		this.view = view;
		this.url = url;
		this.title = title;
		this.desc = desc;
		this.link = link;
	}
	
	@Override
	public void run() {
		String id = MD5Utils.getMD5(url.getBytes());
		// The cache name depends only on the URL, not on title, desc or link, so a URL shared
		// again with new text reuses the same file.
		String path = Common.SERVER_DIR + "/" + id;
		final File file = new File(path);
		if (!file.exists()) {
			FileOutputStream fos = null;
			InputStream is = null;
			File tmp = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(this.url);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				is = conn.getInputStream();
				// The temp file is written beside the target and moved by keepWhole, so a reader
				// never sees the target half-written.
				tmp = File.createTempFile(id, ".tmp", file.getParentFile());
				fos = new FileOutputStream(tmp);
				byte buf[] = new byte[8192];
				int rd = 0;
				long total = 0;
				do {
					rd = is.read(buf);
					if (rd > 0) {
						fos.write(buf, 0, rd);
						total += rd;
					}
				} while (rd > 0);
				is.close();
				fos.close();
				// Uses the shared helper from ShareLinkDownloadThread; an unknown Content-Length
				// of -1 skips the length check, so only the rename is tested.
				ShareLinkDownloadThread.keepWhole(conn, total, tmp, file);
				conn.disconnect();
				showBitmap(path);
			} catch (Exception e) {
				try {
					is.close();
				} catch (Exception ex) {
					
				}
				try {
					fos.close();
				} catch (Exception ex) {
					
				}
				if (tmp != null) {
					tmp.delete();
				}
				if (conn != null) {
					conn.disconnect();
				}
				view.activity.runOnUiThread(new ParamsImageDownloadFailRunnable(this));
			}
		} else {
			// An existing file is decoded directly, without checking its length again.
			showBitmap(path);
		}
	}
	
	private void showBitmap(String path) {
		if ((path == null) || (path.length() == 0)) {
			return ;
		}
		
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A file that cannot be decoded is removed and loading is hidden, so no share is attempted.
		if (bitmap == null) {
			new File(path).delete();
			view.activity.runOnUiThread(new ParamsImageDownloadFailRunnable(this));
			return ;
		}
		
		view.activity.runOnUiThread(new ParamsImageDownloadSuccessRunnable(this, bitmap, title, desc, link));
	}
}
