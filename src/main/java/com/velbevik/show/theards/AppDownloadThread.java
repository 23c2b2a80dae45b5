package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;

import com.velbevik.show.Common;
import com.velbevik.show.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app offered on the splash screen into DOWNLOAD_DIR. When the file is complete its
 * path goes to Config, from where the home screen installs it on leaving.
 */
public class AppDownloadThread extends Thread {

	private final String url;
	private final String fileName;

	public AppDownloadThread(Context context, Handler handler, String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		File dir = new File(Common.DOWNLOAD_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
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
			Config.getInstance().setDownloadAppFilePath(file.getPath());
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
		}
	}
}
