/*
 * Background thread that fetches the main screen's avatar image. The file is downloaded only when
 * it is not already in Common.SERVER_DIR, and later runs reuse it. The decoded bitmap is then
 * posted to the UI thread through ImageShowTask.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.Common;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadThread extends Thread {
	final CollegeMainActivity activity;
	private final String imageUrl;
	
	ImageDownloadThread(CollegeMainActivity a, String url) {
		activity = a;
		imageUrl = url;
	}
	
	@Override
	public void run() {
		if (imageUrl != null) {
			InputStream is = null;
			FileOutputStream fos = null;
			// cached under the MD5 of the url
			String fileName = MD5Utils.getMD5(imageUrl.getBytes());
			String path = new StringBuilder().append(Common.SERVER_DIR).append("/").append(fileName).toString();
			File saveFile = new File(path);
			// A file that already exists is decoded directly, with no request made.
			if (!saveFile.exists()) {
				try {
					URL url = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					is = conn.getInputStream();
					fos = new FileOutputStream(saveFile);
					byte[] buffer = new byte[8192];
					int len = 0;
					// Copies the data in 8 KB chunks until read returns 0 or -1.
					do {
						len = is.read(buffer);
						if (len > 0) {
							fos.write(buffer, 0, len);
						}
					} while (len > 0);
					is.close();
					fos.close();
				} catch (Exception e) {
					try {
						is.close();
					} catch (Exception ex) {
						LogUtils.d(CollegeMainActivity.TAG, ex.getMessage());
					}
					try {
						fos.close();
					} catch (Exception ex) {
						LogUtils.d(CollegeMainActivity.TAG, ex.getMessage());
					}
					// On any failure the partial file is deleted, so decodeFile below returns
					// null, nothing is shown, and the next run downloads again.
					saveFile.delete();
				}
			}
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					activity.runOnUiThread(new ImageShowTask(this, bitmap));
				}
			} catch (OutOfMemoryError e) {
				LogUtils.d(CollegeMainActivity.TAG, e.getMessage());
			}
		}
	}
	
}
