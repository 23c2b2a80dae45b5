/*
 * Downloads the icon and promotion thumbnail of each hair template into the hair directory on a
 * background thread, then records in Config whether every entry succeeded and passes the list to
 * Config. run walks the list and calls downloadFile for both URLs of each entry. An entry counts
 * only when both calls return true, and a missing or empty URL counts as a failure. Files are
 * named by the MD5 of their URL, so a file already on disk is reused without a network request.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PromotionHairDownloader extends Thread {

	private static final String TAG = PromotionHairDownloader.class
			.getSimpleName();

	private List<HairTemplateItemInfo> hairs;

	/**
	 * Number of entries whose two images are both on disk; reset to 0 at the start of each run.
	 */
	private int count = 0;

	public PromotionHairDownloader(List<HairTemplateItemInfo> hairs) {
		this.hairs = hairs;
	}

	public void run() {

		if (hairs == null) {
			return;
		}
		count = 0;
		for (int i = 0; i < hairs.size(); i++) {
			HairTemplateItemInfo info = hairs.get(i);
			if (info == null) {
				continue;
			}
			// The thumbnail is tried only after the icon succeeds, so a failed icon skips the
			// second download.
			if (!downloadFile(info.getIconurl())) {
				continue;
			}
			if (!downloadFile(info.getPromotionthumburl())) {
				continue;
			}
			count++;
		}
		// A null entry is skipped without counting, so one null in a list of 5 leaves count at
		// most 4 and sets the flag to false.
		if (count == hairs.size()) {
			Config.getInstance().setIsHairPromotionDownloaded(true);
		} else {
			Config.getInstance().setIsHairPromotionDownloaded(false);
		}
		// The list is passed to Config whether or not every download worked.
		submitPromotionHairs();

	}

	private boolean downloadFile(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		// The MD5 hex of the URL bytes is the cache key, so the same URL always maps to the same
		// file.
		String fileName = MD5Utils.getMD5(url.getBytes());

		File hairDir = new File(Common.HAIR_DIR);
		if (!hairDir.exists()) {
			hairDir.mkdirs();
		}
		String localImagePath = Common.HAIR_DIR + "/" + fileName;
		File localImageFile = new File(localImagePath);

		// An existing file of that name is treated as complete and returns true, with no download
		// and no size check.
		if (!localImageFile.exists()) {
			URL u = null;
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream fo = null;
			try {

				u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				in = conn.getInputStream();
				fo = new FileOutputStream(localImageFile);
				byte[] b = new byte[1024];
				long current = 0;
				int percent = 0;
				int percentLast = 0;
				while (true) {
					int size = in.read(b);
					if (size == -1) {
						break;
					}
					current += size;
					percent = (int) (100 * current / length);
					if (percent != percentLast) {
						percentLast = percent;
					}
					fo.write(b, 0, size);
				}

			} catch (FileNotFoundException e) {
				// Each catch deletes the partial file, so a later run does not mistake it for a
				// finished download.
				localImageFile.delete();
				LogUtils.d(TAG, e.getMessage());
				return false;
			} catch (Exception e) {
				localImageFile.delete();
				LogUtils.d(TAG, e.getMessage());
				return false;
			} catch (Error e) {
				localImageFile.delete();
				LogUtils.d(TAG, e.getMessage());
				return false;
			} finally {
				try {
					if (fo != null) {
						fo.flush();
						fo.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					LogUtils.d(TAG, e.getMessage());
				}
			}
		}
		return true;
	}

	private void submitPromotionHairs() {
		Config.getInstance().updatePromotionHairs(hairs);
	}

}
