/*
 * Fetches a single promotion image into the server directory, caches it under the MD5 of its URL,
 * and marks the promotion valid in Config when the file already exists or the download completes.
 * After a successful download it sends a speed level to Umeng analytics under a Wi-Fi or mobile
 * event name. After a failed download it deletes the partial file and sends level "0".
 */
package com.velbevik.show.theards;

import android.content.Context;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.MD5Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PromotionThread extends Thread {

	private Context context;
	private String url;
	/**
	 * Speed level from 1 to 20, computed only after a successful download.
	 */
	private int speedLevel = 0;

	public PromotionThread(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void run() {
		if (url == null || url.length() == 0) {
			return;
		}
		String fileName = MD5Utils.getMD5(url.getBytes());
		String localImagePath = Common.SERVER_DIR + "/" + fileName;
		File localImageFile = new File(localImagePath);

		// A cached file is used without a network request, and the else branch still marks the
		// promotion valid.
		if (!localImageFile.exists()) {
			URL u;
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream fo = null;
			try {
				long start = System.currentTimeMillis();

				u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.connect();
				in = conn.getInputStream();
				fo = new FileOutputStream(localImageFile);
				byte[] b = new byte[8192];
				// The loop writes only positive read counts and stops at the first read that
				// returns zero or less.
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
				Config.getInstance().setPromotionValid(true);

				// 用友盟统计下载速度
				start = System.currentTimeMillis() - start;
				// Each started 500 ms adds one level: 0 to 499 ms gives 1, 1200 ms gives 3, and
				// 9500 ms or more is capped at 20.
				speedLevel = (int) (start / 500) + 1;
				if (speedLevel >= 20) {
					speedLevel = 20;
				}
				// Wi-Fi is checked first, so at most one event is sent; with neither connection,
				// no event is sent.
				if (Common.isWifiConnected(context)) {
					MobclickAgent.onEvent(context, "monitor_splash_wifi", ""
							+ speedLevel);
				} else if (Common.isMobileConnected(context)) {
					MobclickAgent.onEvent(context, "monitor_splash_3g", ""
							+ speedLevel);
				}
				// 用友盟统计下载速度
			} catch (Exception e) {
				try {
					in.close();
				} catch (Exception e1) {
				}
				try {
					fo.close();
				} catch (Exception e1) {
				}

				// Removing the partial file makes the next run download again instead of reusing a
				// truncated cache file.
				localImageFile.delete();

				// 统计下载速度

				if (Common.isWifiConnected(context)) {
					MobclickAgent.onEvent(context, "monitor_splash_wifi", "0");
				} else if (Common.isMobileConnected(context)) {
					MobclickAgent.onEvent(context, "monitor_splash_3g", "0");
				}
				// 统计下载速度
			}
		} else {
			Config.getInstance().setPromotionValid(true);
		}

	}
}
