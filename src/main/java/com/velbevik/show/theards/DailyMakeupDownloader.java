/*
 * Runs on its own thread once started. The makeup file comes first, because a failed makeup
 * download ends the run before the thumbnail is tried, and the database write happens last.
 */
package com.velbevik.show.theards;

import android.content.Context;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one daily makeup: its makeup file into MAKEUP_DIR and its thumbnail into DAILYMAKEUP_DIR,
 * each named by the MD5 of its URL. Only when both are on disk is the makeup stored in the
 * database.
 */
public class DailyMakeupDownloader extends Thread {

	private Context context;
	private MakeUpInfo info;

	public DailyMakeupDownloader(Context context, MakeUpInfo info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public void run() {
		if (info == null) {
			return;
		}
		if (!download(info.getMakeupurl(), Common.MAKEUP_DIR)) {
			return;
		}
		if (!download(info.getThumburl(), Common.DAILYMAKEUP_DIR)) {
			return;
		}
		MKDataHelper.saveDailyMakeup(context.getContentResolver(), info);
	}

	/**
	 * Returns true when the file is on disk, whether it was already there or has just been
	 * downloaded; a null or empty URL fails at once.
	 */
	private static boolean download(String url, String dirPath) {
		if (url == null || url.length() == 0) {
			return false;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The same URL always hashes to the same name, so a later run finds the file and skips the
		// network.
		File file = new File(dir, MD5Utils.getMD5(url.getBytes()));
		if (file.exists()) {
			return true;
		}
		// The body is written to name.tmp and renamed only when complete, so an interrupted
		// download never leaves a file that the exists check above would accept.
		File temp = new File(dir, file.getName() + ".tmp");
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.connect();
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int ch;
			while ((ch = in.read(buf)) > 0) {
				out.write(buf, 0, ch);
			}
			in.close();
			out.close();
			return temp.renameTo(file);
		} catch (Exception e) {
			// Either stream may still be null if connecting failed, and catching Exception also
			// covers the resulting NullPointerException.
			try {
				in.close();
			} catch (Exception ex) {
			}
			try {
				out.close();
			} catch (Exception ex) {
			}
			temp.delete();
			return false;
		}
	}
}
