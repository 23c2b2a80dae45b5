package com.velbevik.show.widget;

import com.velbevik.show.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the medium-size course cover into the file the view named for it. Once the file is
 * complete the view shares it instead of the default image; a failed download leaves no partial
 * file behind.
 */
class ThumbnailDownloadTask implements Runnable {
	final CollegeShareView shareView;
	private final File file;
	private final String thumbUrl;

	ThumbnailDownloadTask(CollegeShareView shareView, File file, String thumbUrl) {
		this.shareView = shareView;
		this.file = file;
		this.thumbUrl = thumbUrl;
	}

	@Override
	public void run() {
		if (file.exists()) {
			shareView.useCustomImagePath = true;
			return;
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		InputStream is = null;
		FileOutputStream fos = null;
		File tmp = new File(file.getPath() + ".tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(thumbUrl + Common.imageSuffixMedium).openConnection();
			conn.connect();
			is = conn.getInputStream();
			fos = new FileOutputStream(tmp);
			byte buf[] = new byte[8192];
			int rd;
			long total = 0;
			while ((rd = is.read(buf)) > 0) {
				fos.write(buf, 0, rd);
				total += rd;
			}
			is.close();
			fos.close();
			ShareLinkDownloadThread.keepWhole(conn, total, tmp, file);
			shareView.useCustomImagePath = true;
		} catch (Exception e) {
			try {
				is.close();
			} catch (Exception ex) {
			}
			try {
				fos.close();
			} catch (Exception ex) {
			}
			tmp.delete();
		}
	}
}
