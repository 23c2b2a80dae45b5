/*
 * Makes sure the image at url is in the MD5-named cache file under Common.SERVER_DIR, downloading
 * it through a temp file when it is absent, then decodes it for the view. The bitmap is written to
 * view.bitmap on this worker thread, and the UI-thread success runnable then shares using the
 * view's action and description. Download exceptions and decode failures both post
 * ImageDownloadFailRunnable.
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

class ImageDownloadThread2 extends Thread {
	final SpreadWebView view;
	private final String url;
	ImageDownloadThread2(SpreadWebView view, String url) {
		this.view = view;
		this.url = url;
	}
	
	@Override
	public void run() {
		String name = MD5Utils.getMD5(url.getBytes());
		String filePath = Common.SERVER_DIR + "/" + name;
		File file = new File(filePath);
		if (!file.exists()) {
			FileOutputStream fos = null;
			InputStream is = null;
			HttpURLConnection conn = null;
			File tmp = null;
			try {
				URL url = new URL(this.url);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				is = conn.getInputStream();
				// The temp file lives in the cache directory and is renamed over the target only
				// after keepWhole's length check.
				tmp = File.createTempFile(name, ".tmp", file.getParentFile());
				fos = new FileOutputStream(tmp);
				byte buf[] = new byte[8192];
				int rd = 0;
				long total = 0;
				// Reads until read returns -1; total must equal a known Content-Length or
				// keepWhole rejects the file.
				do {
					rd = is.read(buf);
					if (rd > 0) {
						fos.write(buf, 0, rd);
						total += rd;
					}
				} while (rd > 0);
				is.close();
				fos.close();
				ShareLinkDownloadThread.keepWhole(conn, total, tmp, file);
				conn.disconnect();
				showBitmap(filePath);
			} catch (Exception e) {
				try {
					is.close();
				} catch (Exception ex) {
					
				}
				try {
					fos.close();
				} catch (Exception ex) {
					
				}
				// A failed download leaves no temp file behind; a null is or fos is absorbed by
				// the inner catches above.
				if (tmp != null) {
					tmp.delete();
				}
				if (conn != null) {
					conn.disconnect();
				}
				view.activity.runOnUiThread(new ImageDownloadFailRunnable(this));
			}
		} else {
			// On a cache hit there is no network access, but a corrupt cached file is still
			// deleted by showBitmap, so the next run downloads it again.
			showBitmap(filePath);
		}
	}
	
	/**
	 * Decodes the file and stores the bitmap on the view before posting to the UI thread. A file
	 * that cannot be decoded is removed and the failure runnable posted.
	 */
	private void showBitmap(String path) {
		if ((path == null) || (path.length() == 0)) {
			return ;
		}
		
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.bitmap = bitmap;
			view.activity.runOnUiThread(new ImageDownloadSuccessRunnable(this));
		} else {
			new File(path).delete();
			view.activity.runOnUiThread(new ImageDownloadFailRunnable(this));
		}
	}
}
