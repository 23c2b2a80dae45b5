/*
 * Downloads each SNS icon into the server directory and stores the local path on every SNSIconInfo
 * whose file is ready. A file whose MD5 matches the info's md5 is reused; any other file is
 * downloaded again. The list and the downloaded flag are static. getSnsIconList reports the list
 * given to the most recent constructor, and isDownloaded reports whether some run has finished
 * looping over a non-empty list.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.server.data.SNSIconInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SnsIconThread extends Thread {

	/** Page types of a group icon (SNSIconInfo.pagetype): a web page, an article list, a course. */
	public static final int TYPE_OPEN_URL = 0;
	public static final int TYPE_OPEN_ARTICLE_LIST = 1;
	public static final int TYPE_OPEN_COURSE_LIST = 2;

	private static List<SNSIconInfo> snsIconList;
	/**
	 * Set to true once a run finishes its loop and never reset to false here, so it does not mean
	 * every icon succeeded.
	 */
	private static boolean downloaded = false;

	public SnsIconThread(List<SNSIconInfo> snsIconList) {
		SnsIconThread.snsIconList = snsIconList;
	}

	public static List<SNSIconInfo> getSnsIconList() {
		return snsIconList;
	}

	public static boolean isDownloaded() {
		return downloaded;
	}

	public void run() {

		if (snsIconList == null || snsIconList.isEmpty()) {
			return;
		}
		for (int i = 0; i < snsIconList.size(); i++) {
			SNSIconInfo info = snsIconList.get(i);
			if (info == null) {
				continue;
			}

			String url = info.getIcon();
			String fileName = MD5Utils.getMD5(url.getBytes());
			String localPath = Common.SERVER_DIR + "/" + fileName;
			File localFile = new File(localPath);

			boolean md5 = MD5Utils.checkFileMD5(localFile, info.getMd5());
			if (!md5) {
				URL u;
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream fo = null;
				try {
					u = new URL(url);
					conn = (HttpURLConnection) u.openConnection();
					conn.connect();
					in = conn.getInputStream();
					fo = new FileOutputStream(localFile);
					byte[] b = new byte[8192];
					while (true) {
						int size = in.read(b);
						if (size > 0) {
							fo.write(b, 0, size);
						}
						if (size <= 0) {
							break;
						}
					}
					in.close();
					fo.close();
				} catch (Exception e) {
					try {
						in.close();
					} catch (Exception e1) {
					}
					try {
						fo.close();
					} catch (Exception e1) {
					}
					// On failure the partial file is removed, and continue skips setIconLocalPath,
					// so this icon keeps whatever path it had before.
					localFile.delete();
					continue;
				}
			}
			// Reached both for verified cached files and for fresh downloads.
			info.setIconLocalPath(localPath);

		}
		downloaded = true;
	}

}
