/*
 * Downloads one word template package, checks its MD5 against the server value, unzips it into a
 * directory named by the MD5 of the package name, and saves a database record. Start, progress,
 * success and failure are reported through notifier runnables posted to the main thread. If the
 * target directory already holds at least two entries, the download is skipped and the template is
 * saved directly. The zip is written to a file named by the item id and removed after a successful
 * unzip. cancel may be called from another thread, and the read loop checks its flag after each
 * chunk.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.WordTemplateInfo;
import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 1.下载2.解压3.更新数据库
 */
public class WordTemplateDownloader extends Thread {

	private static final String TAG = WordTemplateDownloader.class
			.getSimpleName();

	GetWordItemInfo itemInfo;

	/**
	 * Set just before saveTemplate runs, either in the cached branch or in unzipPackage;
	 * saveTemplate writes it into the database record.
	 */
	private String localDir;
	/**
	 * Set at the same points as localDir; it is used as both the download time and the last-used
	 * time.
	 */
	private long startTime;

	/**
	 * Volatile, so a cancel call from another thread is seen by the read loop.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Bound to the main looper, so every posted notifier runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	OnDownlaoderListener listener;

	private Context context;

	public interface OnDownlaoderListener {
		void onDownloadStart(GetWordItemInfo itemInfo);

		void onDownloadProgress(GetWordItemInfo itemInfo, int progress);

		void onDownloadSuccess(GetWordItemInfo itemInfo);

		void onDownloadFailed(GetWordItemInfo itemInfo);
	}

	public WordTemplateDownloader(Context context, GetWordItemInfo itemInfo,
			OnDownlaoderListener listener) {
		super();
		this.listener = listener;
		this.context = context;
		this.itemInfo = itemInfo;
	}

	/**
	 * Only sets the flag; it takes effect after the next chunk is read, when the partial file is
	 * deleted.
	 */
	public void cancel() {
		this.cancelled = true;
	}

	@Override
	public void run() {
		download();
	}

	private void download() {
		// Failures found before the start notice post only a failure notice.
		if (itemInfo == null) {
			notifyDownloadFailed();
			return;
		}

		String downloadName = itemInfo.getPackageName();
		// The package name also serves as the download URL.
		if (downloadName == null || downloadName.length() == 0) {
			notifyDownloadFailed();
			return;
		}

		// 通知下载开始
		handler.post(new WordTemplateStartNotifier(this));

		// The zip is saved under the numeric item id, separate from the unzip directory.
		String nativeFileDir = String.valueOf(itemInfo.getId());

		String downloadFilePath = Common.WORDTEMPLATE_DIR + "/"
				+ nativeFileDir;
		File downloadFile = new File(downloadFilePath);
		String packageNameMd5 = MD5Utils.getMD5(downloadName.getBytes());

		String checkDirPath = Common.WORDTEMPLATE_DIR + "/"
				+ packageNameMd5;
		File checkDir = new File(checkDirPath);
		// Two or more entries count as an earlier complete unzip, while one or zero falls through
		// to a fresh download. list() is called twice: once for the null check and once for the
		// length.
		if (checkDir.exists() && checkDir.list() != null
				&& checkDir.list().length >= 2) {
			// startTime and localDir are set here because saveTemplate reads them and unzipPackage
			// is skipped on this path.
			startTime = System.currentTimeMillis();
			String fileNameMd5 = MD5Utils
					.getMD5(itemInfo.getPackagename().getBytes());
			localDir = Common.WORDTEMPLATE_DIR + "/" + fileNameMd5
					+ "/";
			saveTemplate();
			return;
		}

		URL url = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream fo = null;

		try {

			url = new URL(downloadName);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			in = conn.getInputStream();
			fo = new FileOutputStream(downloadFile);
			byte[] b = new byte[1024];
			long current = 0;
			int percent = 0;
			int percentLast = 0;
			while (true) {
				int size = in.read(b);
				if (size == -1) {
					break;
				}
				if (cancelled) {
					// The finally block reports the failure: the deleted file fails the MD5 check.
					downloadFile.delete();
					return;
				}
				current += size;
				// A missing or unknown length leaves percent at 0, so no progress is posted.
				if (length > 0) {
					percent = (int) (100 * current / length);
				}
				// 通知下载进度
				if (percent != percentLast) {
					percentLast = percent;
					handler.post(new WordTemplateProgressNotifier(this,
							percent));
				}
				fo.write(b, 0, size);
			}

		} catch (Exception e) {
			// On an exception the file is deleted, and the finally block still calls
			// onDownloadFinished, so the result is decided by the MD5 check there.
			downloadFile.delete();
			LogUtils.d(TAG, e.getMessage());
		} catch (Error e) {
			downloadFile.delete();
			LogUtils.d(TAG, e.getMessage());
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
			// Runs after the streams are flushed and closed, so the MD5 is computed on the
			// complete file; it runs after success, failure and cancellation alike.
			onDownloadFinished(downloadFilePath, true);
		}

	}

	private void onDownloadFinished(String filePath, boolean success) {

		// With success passed as true, the package must pass checkPackageMd5 before it is
		// unzipped.
		if (!success || checkPackageMd5(filePath)) {
			if (unzipPackage(filePath)) {
				// The zip is deleted only after a successful unzip; a failed unzip or an MD5
				// mismatch leaves it on disk.
				saveTemplate();
				deleteFile(filePath);
			} else {
				notifyDownloadFailed();
			}
		} else {
			notifyDownloadFailed();
		}
	}

	private void saveTemplate() {
		// 通知下载完成
		handler.post(new WordTemplateCompleteNotifier(this));

		// An ispromotion value of 1 ends here, so promotional templates are announced as complete
		// but get no database record.
		if (itemInfo.getIspromotion() == 1) {
			return;
		}

		WordTemplateInfo wordTemplateInfo = new WordTemplateInfo();
		wordTemplateInfo.setId(itemInfo.getId());
		wordTemplateInfo.setDateDownloaded(startTime);
		wordTemplateInfo.setLocalDir(localDir);
		wordTemplateInfo.setIconUrl(itemInfo.getIconurl());
		wordTemplateInfo.setThumbUrl(itemInfo.getThumburl());
		wordTemplateInfo.setBigThumbUrl(itemInfo.getBigthumburl());
		// A new record is marked used, with its download time as the last-used time.
		wordTemplateInfo.setUsed(true);
		wordTemplateInfo.setDateUsed(startTime);
		MKDataHelper.saveWordTemplate(context.getContentResolver(),
				wordTemplateInfo);

	}

	private boolean checkPackageMd5(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return false;
		}
		String packageMd5 = null;
		try {
			packageMd5 = MD5Utils.getFileMD5(filePath);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
			return false;
		}
		if (packageMd5 != null
				&& packageMd5.equals(itemInfo.getPackagemd5().toLowerCase())) {
			// 取服务器格式化的md5进行比较
			return true;
		}
		return false;
	}

	private boolean unzipPackage(String filePath) {
		// Sets startTime and localDir, which saveTemplate reads, so on the download path this must
		// run before saveTemplate.
		startTime = System.currentTimeMillis();
		String fileNameMd5 = MD5Utils.getMD5(itemInfo.getPackagename().getBytes());
		localDir = Common.WORDTEMPLATE_DIR + "/" + fileNameMd5
				+ "/";
		File nativeDir = new File(localDir);
		if (!nativeDir.exists()) {
			nativeDir.mkdirs();
		}
		// The result depends only on FileUtils.unzip; the target directory is created first in
		// case it is missing.
		return FileUtils.unzip(filePath, localDir);
	}

	private void deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		File file = new File(path);
		file.delete();
	}

	private void notifyDownloadFailed() {
		handler.post(new WordTemplateErrorNotifier(this));
	}

}
