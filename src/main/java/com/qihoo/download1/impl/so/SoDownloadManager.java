/*
 * Singleton that downloads and installs the native video library. downloadSo first removes old
 * "videolib_" entries, then starts a single SoDownloadTask and watches its status. On success it
 * unzips the archive into the library path and deletes the archive; on failure it only reports.
 * Every callback to mListener is posted to the main thread, and the final callbacks clear mTask so
 * another download can begin.
 */
package com.qihoo.download1.impl.so;

import android.content.Context;

import com.qihoo.download1.AbsDownloadTask;
import com.qihoo.download1.BaseDownloadTaskManager;
import com.qihoo.download1.IDownloadTaskListener;
import com.qihoo.download1.utils.FileUtils;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.ZipAntUtils;
import com.qihoo.xstmcrack.utils.MainThreadHandlerUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class SoDownloadManager extends BaseDownloadTaskManager {

	public interface IDowloadSoListener {
		void onDownloadSizeChanged(AbsDownloadTask task);

		void onDownloadSucess(AbsDownloadTask task);

		void onDownloadFailed(AbsDownloadTask task);
	}

	/**
	 * volatile so the double-checked locking in getInstance never publishes a half-built instance.
	 */
	private static volatile SoDownloadManager mInstance;
	private static final String TAG = "SoDownloadManager";
	IDowloadSoListener mListener;
	SoDownloadTask mTask;
	/**
	 * -1 keeps the task's default retry count. setRetryTimes must be called before downloadSo to
	 * take effect.
	 */
	private int mRetryTimes = -1;

	public static SoDownloadManager getInstance() {
		if (mInstance == null) {
			synchronized (SoDownloadManager.class) {
				if (mInstance == null) {
					mInstance = new SoDownloadManager(null);
				}
			}
		}
		return mInstance;
	}

	public SoDownloadManager(Context context) {
		super(context);
	}

	public void setListener(IDowloadSoListener listener) {
		mListener = listener;
	}

	
	@Override
	public AbsDownloadTask createTask() {
		return null;
	}

	@Override
	public AbsDownloadTask createTask(Object params) {
		return null;
	}

	/**
	 * Drops only the listener. A running download continues and its callbacks are discarded.
	 */
	public void cancel() {
		mListener = null;
	}

	/**
	 * True when the library of this version is not found.
	 */
	public boolean needDownloadSo(Context mContext) {
		
		return !LibUtils.isLibraryExist(mContext, "4.6.12");
	}
	
	
	/**
	 * Lists entries in the app data directory, the parent of the cache directory, whose names
	 * start with "videolib_", and deletes each one. It stops and returns false at the first
	 * IOException. downloadSo ignores this result.
	 */
	boolean deleteOldVersion(Context mContext) {
		boolean isDeletedOldVersion = true;
		String path = mContext.getCacheDir().getParent();
		
		File mPath = new File(path);
		String[] files = mPath.list(new FilenameFilter(){

			public boolean accept(File dir, String filename) {
				return filename.startsWith("videolib_");
			}
		});
		
		for(String i : files){
			try {
				// list() returns bare names, so resolve them against the parent directory
				FileUtils.deleteFolderFiles(new File(mPath, i).getPath(), true);
			} catch (IOException e) {
				e.printStackTrace();
				isDeletedOldVersion = false;
				break;
			}
		}
		return isDeletedOldVersion;
	}

	public void setRetryTimes(int retryTimes){
		mRetryTimes = retryTimes;
	}

	public void downloadSo(final Context mContext) {
		// A non-null mTask means a download is in flight, so repeated calls do nothing until a
		// final status clears it.
		if (mTask == null) {
			deleteOldVersion(mContext);
			final String ver = "4.6.12";
			mTask = new SoDownloadTask(mContext);
			if (mRetryTimes >= 0){
				mTask.setMaxRetryTimes(mRetryTimes);
			}
			mTask.setTaskListener(new IDownloadTaskListener() {

				@Override
				public void onTaskStatusChanged(final AbsDownloadTask task) {
					switch (task.getDownloadStatus()) {
					case 60:
							// Unzips and deletes the archive on the listener's thread before
							// success is posted, so the library is in place when the listener
							// runs.
							ZipAntUtils.unZipFile(task.getSavePath(), LibUtils.getVideoLibPath(mContext, ver));
							FileUtils.deleteFile(task.getSavePath());

						MainThreadHandlerUtil.getMainThreadHandler().post(
								new Runnable() {

									@Override
									public void run() {
										if (mListener != null) {
											mListener.onDownloadSucess(task);
										}
										mTask = null;
									}
								});
						break;
					// 50 is the status SoDownloadTask sets when no download URL arrives; it is
					// reported as failure.
					case 50:
						MainThreadHandlerUtil.getMainThreadHandler().post(
								new Runnable() {

									@Override
									public void run() {
										if (mListener != null) {
											mListener.onDownloadFailed(task);
										}
										mTask = null;
									}
								});
						break;

					default:
						break;
					}
				}

				@Override
				public void onTaskSpeedSizeChanged(AbsDownloadTask task) {
					
				}

				@Override
				public void onTaskDownloadSizeChanged(final AbsDownloadTask task) {
					// mListener is read when the runnable runs, so calling cancel after posting
					// but before running suppresses the callback.
					MainThreadHandlerUtil.getMainThreadHandler().post(
							new Runnable() {

								@Override
								public void run() {
									if (mListener != null) {
										mListener.onDownloadSizeChanged(task);
									}
								}
							});
				}
			});
			mTask.startDownload();
		}
	}
}
