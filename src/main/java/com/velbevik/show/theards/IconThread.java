package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the launch threads that fetch one server picture into SERVER_DIR under the MD5 of its
 * URL, where the screens look for it.
 */
abstract class IconThread extends Thread {

	protected final String url;

	IconThread(String url) {
		this.url = url;
	}

	/**
	 * True when the file is on disk, already or after this download. A failed download leaves no
	 * partial file.
	 */
	static boolean download(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		File dir = new File(Common.SERVER_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, MD5Utils.getMD5(url.getBytes()));
		if (file.exists()) {
			return true;
		}
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
			urlConn.connect();
			in = urlConn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int ch;
			while ((ch = in.read(buf)) > 0) {
				out.write(buf, 0, ch);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			try {
				in.close();
			} catch (Exception ex) {
			}
			try {
				out.close();
			} catch (Exception ex) {
			}
			file.delete();
			return false;
		}
	}
}
