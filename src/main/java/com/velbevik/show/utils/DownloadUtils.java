package com.velbevik.show.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a file download to the system's download manager.
 */
public class DownloadUtils {

	/**
	 * Queues the download into the public Download folder under the URL's last path segment. With
	 * showNotification the download shows in the notification bar and stays there when done.
	 * Returns the download id, or -1 when it could not be queued.
	 */
	public static long startDownload(Context context, String url, boolean showNotification) {
		if (context == null || url == null || url.length() == 0) {
			return -1;
		}
		try {
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			String name = uri.getLastPathSegment();
			if (name == null || name.length() == 0) {
				name = MD5Utils.getMD5(url.getBytes());
			}
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
			request.setNotificationVisibility(showNotification
					? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
					: DownloadManager.Request.VISIBILITY_HIDDEN);
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			return manager.enqueue(request);
		} catch (Exception e) {
			LogUtils.d("DownloadUtils", e.getMessage());
			return -1;
		}
	}
}
