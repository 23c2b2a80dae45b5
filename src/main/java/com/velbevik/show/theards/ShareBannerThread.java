/*
 * Downloads the thumbnail of every banner in each share banner group into the server directory and
 * records in Config whether all needed downloads worked. A thumbnail is fetched again whenever its
 * local file, named by the MD5 of its URL, fails MD5Utils.checkFileMD5 against the banner's
 * thumbmd5. This way a file that does not match is replaced rather than reused. The list is a
 * static field set by the constructor and read back by getShareBannerList.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.ShareBannerInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ShareBannerThread extends Thread {

	/**
	 * Static and replaced by each constructor call; the getter returns it as it is, including
	 * null.
	 */
	private static List<ShareBannerInfo> shareBannerList;

	public ShareBannerThread(List<ShareBannerInfo> shareBannerList) {
		ShareBannerThread.shareBannerList = shareBannerList;
	}

	public static List<ShareBannerInfo> getShareBannerList() {
		return shareBannerList;
	}

	public void run() {

		// A null or empty list returns without updating the valid flag in Config.
		if (shareBannerList == null || shareBannerList.isEmpty()) {
			return;
		}
		boolean allSuccess = true;
		for (int i = 0; i < shareBannerList.size(); i++) {
			ShareBannerInfo info = shareBannerList.get(i);
			// Null groups and groups with no banner list are skipped and do not clear allSuccess.
			if (info == null) {
				continue;
			}
			List<BannerInfo> bannerInfos = info.getBanner();
			if (bannerInfos == null) {
				continue;
			}
			for (int j = 0; j < bannerInfos.size(); j++) {
				BannerInfo bannerInfo = bannerInfos.get(j);
				String url = bannerInfo.getThumburl();
				String fileName = MD5Utils.getMD5(url.getBytes());
				String localPath = Common.SERVER_DIR + "/" + fileName;
				File localFile = new File(localPath);

				// A file that passes this check is kept; otherwise a download overwrites
				// localFile.
				boolean md5 = MD5Utils.checkFileMD5(localFile, bannerInfo.getThumbmd5());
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
						// A failed download deletes the partial file and clears allSuccess, but
						// the loop goes on with the remaining banners.
						localFile.delete();
						allSuccess = false;
					}
				}
			}

		}
		Config.getInstance().setShareBannerValid(allSuccess);
	}

}
