/*
 * Downloads each recommendation's icon into the server directory, names it by the MD5 of the icon
 * URL, and records in Config whether every missing icon was fetched. The list lives in a static
 * field set by the constructor. getRecommendList returns whatever list the last constructed thread
 * received, or a new empty list when none was set.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.RecommendInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RecommendThread extends Thread {

	/**
	 * Shared by all instances: constructing a new thread replaces the list that the getter and any
	 * running thread see.
	 */
	private static List<RecommendInfo> recommendList;

	public RecommendThread(List<RecommendInfo> recommendList) {
		RecommendThread.recommendList = recommendList;
	}

	public static List<RecommendInfo> getRecommendList() {
		if (recommendList == null) {
			// The empty list is stored, so later calls return the same instance.
			recommendList = new ArrayList<RecommendInfo>();
		}
		return recommendList;
	}

	public void run() {

		// A null or empty list returns without touching Config, so the valid flag keeps its
		// previous value.
		if (recommendList == null || recommendList.size() == 0) {
			return;
		}
		// Stays true unless a download throws; icons already on disk count as successes.
		boolean allSuccess = true;
		for (int i = 0; i < recommendList.size(); i++) {
			RecommendInfo recommendInfo = recommendList.get(i);
			String url = recommendInfo.getIcon();
			String fileName = MD5Utils.getMD5(url.getBytes());
			String localImagePath = Common.SERVER_DIR + "/" + fileName;
			File localImageFile = new File(localImagePath);

			if (!localImageFile.exists()) {
				URL u;
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream fo = null;
				try {
					u = new URL(url);
					conn = (HttpURLConnection) u.openConnection();
					conn.connect();
					in = conn.getInputStream();
					fo = new FileOutputStream(localImageFile);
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
					// Deleting the partial file makes the next run retry this icon.
					localImageFile.delete();
					allSuccess = false;
				}
			}
		}
		Config.getInstance().setRecommendValid(allSuccess);
	}

}
