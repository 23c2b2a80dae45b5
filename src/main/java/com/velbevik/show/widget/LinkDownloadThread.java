/*
 * Background thread that resolves url to a local file, named by the MD5 of the URL under
 * Common.SERVER_DIR, and passes it to shareImageFileToQzone. When that file already exists it is
 * used directly. Otherwise the body is copied to a temp file and committed by
 * ShareLinkDownloadThread.keepWhole. Failures post LinkDownloadFailRunnable and successes post
 * LinkDownloadSuccessRunnable, both through runOnUiThread.
 */
package com.velbevik.show.widget;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class LinkDownloadThread extends Thread {
	final SpreadWebView view;
	private final String url;
	private final String title;
	private final String desc;
	private final String link;
	
	LinkDownloadThread(SpreadWebView view, String url,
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
		String path = Common.SERVER_DIR + "/" + id;
		final File file = new File(path);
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
				// id is used as the prefix and createTempFile makes the name unique, so two
				// threads fetching one URL write to separate temp files.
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
				// For example, a Content-Length of 4096 with only 4000 bytes read makes keepWhole
				// throw, so nothing is cached.
				ShareLinkDownloadThread.keepWhole(conn, total, tmp, file);
				conn.disconnect();
				onDownloaded(path);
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
				view.activity.runOnUiThread(new LinkDownloadFailRunnable(this));
			}
		} else {
			onDownloaded(path);
		}
	}
	
	/**
	 * Posts the share only for a non-empty path; a null or empty path returns without posting
	 * anything.
	 */
	private void onDownloaded(String path) {
		if ((path == null) || (path.length() == 0)) {
			return ;
		}
		
		view.activity.runOnUiThread(new LinkDownloadSuccessRunnable(this, path, title, desc, link));
	}
}
