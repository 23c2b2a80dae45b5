/*
 * Empties the directory at Common.SERVER_DIR on its own thread for a CacheCleaner. It reports the
 * BeginClean, Cheaning and CheanEnd states to the cleaner's listener around the deletion, and
 * stops deleting as soon as the cleaner's cancelled flag is seen.
 */
package com.velbevik.show.utils;

import com.velbevik.show.Common;

import java.io.File;

class CacheClearThread extends Thread {
	final CacheCleaner cleaner;

	CacheClearThread(CacheCleaner cleaner) {
		super();
		this.cleaner = cleaner;
	}

	@Override
	public void run() {
		cleaner.listener.onStateChanged(CacheCleaner.CacheCleanerState.BeginClean);
		cleaner.listener.onStateChanged(CacheCleaner.CacheCleanerState.Cheaning);

		deleteDirContents(Common.SERVER_DIR);

		cleaner.listener.onStateChanged(CacheCleaner.CacheCleanerState.CheanEnd);

		// Runs after CheanEnd is reported, including when a cancel stopped the walk early, so the
		// cleaner's cleanThread field is back to null once run() returns.
		cleaner.cleanThread = null;
	}

	/**
	 * 删除目录的内容
	 * 
	 * @param path
	 */
	private void deleteDirContents(String path) {
		File f = new File(path);
		File[] list = f.listFiles();

		if (list != null) {
			for (File item : list) {
				if (cleaner.cancelled)
					return;// 是否取消

				if (item.isFile()) {

					item.delete();

				} else if (item.isDirectory()) {
					// Children go first because File.delete removes a directory only when it is
					// empty. After a cancel inside the recursion, this delete meets a non-empty
					// directory and leaves it in place.
					deleteDirContents(item.getAbsolutePath());

					item.delete();
				}
			}
		}
	}
}
