/*
 * Walks Common.SERVER_DIR on its own thread. It adds every regular file it finds to the cleaner's
 * cacheFiles and sums their sizes into cleaner.cacheSize in megabytes. Listener states are
 * reported before and after the walk, and the cleaner's cancelled flag cuts the walk short.
 */
package com.velbevik.show.utils;

import com.velbevik.show.Common;

import java.io.File;

class CacheSizeThread extends Thread{

	final CacheCleaner cleaner;

	CacheSizeThread(CacheCleaner cleaner) {
		super();
		this.cleaner = cleaner;
	}

	@Override
	public void run() {
		// Reset before the walk so the total covers only this run; cacheFiles is not emptied here,
		// so files from an earlier run stay in it.
		cleaner.cacheSize = 0.0F;
		cleaner.listener.onStateChanged(CacheCleaner.CacheCleanerState.Initialized);
		cleaner.listener.onStateChanged(CacheCleaner.CacheCleanerState.BeginComputeSize);
		cleaner.listener.onStateChanged(CacheCleaner.CacheCleanerState.ComputingSize);

		computeDirSize(Common.SERVER_DIR);

		cleaner.listener.onStateChanged(CacheCleaner.CacheCleanerState.EndComputeSize);
		
		// Cleared after EndComputeSize is reported, also when a cancel stopped the walk, in which
		// case cacheSize holds only the part counted so far.
		cleaner.computeSizeThread = null;
	}

	/**
	 * 递归计算目录的大小
	 * 
	 * @param path
	 */
	private void computeDirSize(String path) {

		File file = new File(path);
		File[] list = file.listFiles();
		if (list != null) {
			for (File item : list) {

				if (cleaner.cancelled)
					return;// 是否取消

				// Bytes are divided by 1024 twice, so a 3,145,728-byte file adds 3.0 to cacheSize.
				if (item.isFile()) {// 文件
					// 把文件添加到列表
					cleaner.cacheFiles.add(item);

					// 计算文件的大小
					cleaner.cacheSize += (float) item.length() / 1024.0F / 1024.0F;
				} else if (item.isDirectory()) {// 目录
					computeDirSize(item.getAbsolutePath());
				}
			}
		}
	}
}
