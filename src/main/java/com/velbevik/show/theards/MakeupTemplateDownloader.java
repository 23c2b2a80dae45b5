/*
 * Fetches one makeup template package on its own thread. It streams the template's package URL
 * into a zip named by the template id, checks the zip's MD5 against the server's value, unpacks it
 * into a folder named by the MD5 of the URL, then records the template through the content
 * resolver. Each stage is reported by posting a notifier to a main-looper handler: start, progress
 * by whole percent, then complete or error. cancel() may come from any thread and is seen between
 * reads.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.MakeupTemplateInfo;
import com.velbevik.show.server.data.GetMakeupTemplateInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 1.下载2.校验md5 3.解压4.更新数据库. Listener callbacks are posted to the main looper; the listener may
 * be null.
 */
public class MakeupTemplateDownloader extends Thread {

	private static final String TAG = MakeupTemplateDownloader.class.getSimpleName();

	public interface OnDownlaoderListener {
		void onDownloadStart(GetMakeupTemplateInfo template);

		void onDownloadProgress(GetMakeupTemplateInfo template, int progress);

		void onDownloadComplete(GetMakeupTemplateInfo template);

		void onDownloadFailed(GetMakeupTemplateInfo template);
	}

	GetMakeupTemplateInfo template;
	OnDownlaoderListener listener;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile so that a cancel() from another thread is seen by the read loop.
	 */
	private volatile boolean cancelled = false;

	public MakeupTemplateDownloader(Context context, GetMakeupTemplateInfo template, OnDownlaoderListener listener) {
		this.context = context;
		this.template = template;
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		// The package name holds the download URL; without one only the error notifier is posted,
		// never the start one.
		if (template == null || template.getPackagename() == null || template.getPackagename().length() == 0) {
			handler.post(new MakeupTemplateErrorNotifier(this));
			return;
		}
		handler.post(new MakeupTemplateStartNotifier(this));

		File dir = new File(Common.MAKEUPTEMPLATE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File packageFile = new File(dir, String.valueOf(template.getId()));
		InputStream in = null;
		FileOutputStream out = null;
		boolean downloaded = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(template.getPackagename()).openConnection();
			conn.connect();
			// This is -1 when the server sends no length, and then no progress is posted.
			int length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(packageFile);
			byte[] buf = new byte[1024];
			long current = 0;
			int last = 0;
			int size;
			while ((size = in.read(buf)) != -1) {
				// Tested after each read, so the chunk just read is dropped; the partial zip is
				// deleted further down.
				if (cancelled) {
					break;
				}
				out.write(buf, 0, size);
				current += size;
				if (length > 0) {
					// Long arithmetic; a 2048-byte package gives 50 after the first 1024-byte
					// chunk and 100 after the second.
					int percent = (int) (100 * current / length);
					// Posting only on a change of whole percent keeps progress posts to at most
					// about a hundred.
					if (percent != last) {
						last = percent;
						handler.post(new MakeupTemplateProgressNotifier(this, percent));
					}
				}
			}
			// A cancel or any exception leaves this false, so no MD5 is taken and the error branch
			// runs.
			downloaded = !cancelled;
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			}
		}

		String md5 = downloaded ? MD5Utils.getFileMD5(packageFile) : null;
		// The same URL always unpacks into the same folder.
		String localDir = Common.MAKEUPTEMPLATE_DIR + "/" + MD5Utils.getMD5(template.getPackagename().getBytes()) + "/";
		// Unzip runs only once the checksum matched, and the server's checksum is lowercased
		// before the compare.
		if (md5 == null || template.getPackagemd5() == null || !md5.equals(template.getPackagemd5().toLowerCase())
				|| !unzip(packageFile.getPath(), localDir)) {
			packageFile.delete();
			handler.post(new MakeupTemplateErrorNotifier(this));
			return;
		}
		packageFile.delete();

		MakeupTemplateInfo info = new MakeupTemplateInfo();
		info.setId(template.getId());
		info.setmType(template.getType());
		info.setLocalDir(localDir);
		info.setmPackageName(template.getPackagename());
		info.setUrl(template.getPackagename());
		info.setmName(template.getName());
		info.setmIsLock(template.getIslock());
		info.setDateDownloaded(System.currentTimeMillis());
		// Saved on this worker thread before completion is posted.
		MKDataHelper.saveMakeupTemplate(context.getContentResolver(), info);

		handler.post(new MakeupTemplateCompleteNotifierFirst(this));
	}

	private boolean unzip(String path, String localDir) {
		File folder = new File(localDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return FileUtils.unzip(path, localDir);
	}
}
