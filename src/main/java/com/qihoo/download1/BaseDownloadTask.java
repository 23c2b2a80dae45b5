/*
 * Downloads a task made of one file part per URL. Part i is written as savePath_i.tmp, renamed to
 * savePath_i when finished, and a single-part task is finally renamed to savePath. downloadFile()
 * derives the save path and counts bytes already on disk, marks the task started, and calls
 * downloadNext. downloadNext launches threads up to mThreadCount for the indexes
 * getNextDownloadIndex chooses. When a thread succeeds, its part is renamed and the next part
 * starts, or the same part restarts if its file is missing. A failure ends the task only when no
 * other thread remains. Size callbacks add to mHasDownloadSize under mSizeLock, and mThreadList
 * serves as the lock for thread bookkeeping.
 */
package com.qihoo.download1;

import android.text.TextUtils;

import com.qihoo.download1.utils.CacheManager;
import com.qihoo.download1.utils.FileUtils;
import com.qihoo.download1.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDownloadTask extends AbsDownloadTask implements CalcDownloadSpeed.ISpeedChangedListener {
	private static final String TAG = "BaseDownloadTask";
	
	/** 默认最大相应失败次数 3 */
	private final int MAX_RETRY_TIMES = 3;
	
	/** 文件下载时默认使用的线程个数  */
	private static final int MAX_THREAD_COUNT = 1;
	
	/**
	 * Suffix of a part that is still in progress. renameFileTo strips it, and initDownloadSize
	 * counts these files.
	 */
	private static final String TEMP_FILE_SUFFIX = ".tmp";
	/**
	 * Handed to each thread through setTempSuffix. deleteAllFiles looks for part files ending in
	 * ".tmp0" to match it.
	 */
	private static final String THREAD_TEMP_FILE_SUFFIX = "0";
	
	/**
	 * Request headers, copied onto each new thread only when not null.
	 */
	protected HashMap<String, String> mHeader;
	
	/* 最大线程个数 */
	private int mThreadCount = MAX_THREAD_COUNT;
	
	/** 下载层可以使用的http数 */
	private int mHttpCount = MAX_THREAD_COUNT;

	protected int mMaxRetryTimes = MAX_RETRY_TIMES;
	
	/** 已经下载的Size */
	protected long mHasDownloadSize;
	
	/**
	 * Guards mHasDownloadSize. Response and size callbacks arrive on different download threads.
	 */
	private final Object mSizeLock = new Object();
	
	private CalcDownloadSpeed mCalSpeed;
	private List<AbsDownloadThread> mThreadList;
	
	/**
	 * The speed calculator reports back through onSpeedChaned. The URL list must exist before
	 * addDownloadUrl is called.
	 */
	public BaseDownloadTask() {
		super();
		mCalSpeed = new CalcDownloadSpeed();
		mCalSpeed.setSpeedListener(this);
		mThreadList = new ArrayList<AbsDownloadThread>();
		mDownloadUrls = new ArrayList<String>();
	}
	
	public int getDownloadThreadCount() {
		return mThreadCount;
	}
	
	/**
	 * Number of parts downloaded at the same time. It is read by downloadNext on every launch
	 * round.
	 */
	public void setDownloadThreadCount(int threadCount) {
		this.mThreadCount = threadCount;
	}
	
	/**
	 * Passed to each new thread as its setMaxDownloadThread value. downloadFile() overwrites it
	 * with suggestHttpThreadCount().
	 */
	public void setHttpThreadCount(int httpCount){
		this.mHttpCount = httpCount;
	}
	
	public int getHttpThreadCount(){
		return this.mHttpCount;
	}
	
	protected abstract void downloadPrepared() ;
	
	/**
	 * Sets DOWNLOAD_START before downloadPrepared runs. Nothing in this class calls
	 * downloadFile(), which sets up the parts and launches threads, so downloadPrepared must lead
	 * to it for a transfer to begin.
	 */
	@Override
	public void startDownload() {
		new StringBuilder("startDownload downloadStatus: ").append(mDownloadStatus).toString();

		super.startDownload();
		
		downloadPrepared();
	}
	
	protected final void downloadFile() {
		mSavePath = createSavePath();
		if (TextUtils.isEmpty(mSavePath) || mDownloadUrls == null || mDownloadUrls.size() <= 0){
			// Calls the base version, which only notifies the listener. The status stays as it
			// was, and the error code is not set to ERROR_UNKNOWN.
			super.onThreadFail(null, ERROR_UNKNOWN);
			return;
		}
		
		mDownloadUrlCount = mDownloadUrls.size();
		// Must run after mDownloadUrlCount is set, because initDownloadSize loops up to that
		// count.
		mHasDownloadSize = initDownloadSize();
		
		mHttpCount = suggestHttpThreadCount();
		
		new StringBuilder("downloadFile() mThreadCount: ").append(mThreadCount).append(", mHttpCount: ").append(mHttpCount).append(", mDownloadUrlCount: ").append(mDownloadUrlCount).append(", mFinishedFileSize: ").append(mHasDownloadSize).toString();
		mDownloadStatus = DOWNLOAD_START;
		notifyTaskStatusChanged();
		
		downloadNext();
	}
	
	protected abstract String createSavePath();

	/**
	 * 停止下载
	 */
	@Override
	public void stopDownload() {
		// Each thread is stopped and detached before the list is cleared. Any callback that
		// arrives late cannot reach this task.
		synchronized (mThreadList) {
			// 停止分线程
			new StringBuilder("stopDownload() mThreadList：").append(mThreadList).toString();
			
			for (AbsDownloadThread downloadThread : mThreadList) {
				downloadThread.stopDownload();
				downloadThread.setDownloadThreadListener(null);
			}
			
			mThreadList.clear();
			mDownloadSpeed = 0;
			
			super.stopDownload();
			new StringBuilder("stopDownload() end mThreadList：").append(mThreadList).toString();
		}
	}
	
	/**
	 * 删除下载文件
	 */
	@Override
	public void deleteDownload() {
		// Threads are stopped before deleteAllFiles, so none of them is still writing to a file
		// that is being removed.
		synchronized (mThreadList) {
			// 停止分线程
			new StringBuilder("deleteDownload() start mThreadList：").append(mThreadList).toString();
			
			for (AbsDownloadThread downloadThread : mThreadList) {
				downloadThread.stopDownload();
				downloadThread.setDownloadThreadListener(null);
			}
			
			mThreadList.clear();
		}

		deleteAllFiles();

		super.deleteDownload();
	}

	/**
	 * Retry count, network control, HTTP count, cache dir and headers are read at creation time.
	 * Changing them later affects only threads created afterwards.
	 */
	protected AbsDownloadThread createDownloadThread(String downloadUrl, String savePath) {
		HttpMutilThreadDownload downloadThread = new HttpMutilThreadDownload(downloadUrl, savePath, mMaxRetryTimes);
		downloadThread.setDownloadThreadListener(this);
		downloadThread.setNetworkControll(mNetworkControll);
		downloadThread.setMaxDownloadThread(mHttpCount);
		downloadThread.setCacheDir(mCacheDir);
		downloadThread.setTempSuffix(THREAD_TEMP_FILE_SUFFIX);
		if (mHeader != null){
			downloadThread.setDownloadRequestHeader(mHeader);
		}
		
		return downloadThread;
	}
	
	public void setMaxRetryTimes(int maxRetryTimes){
		this.mMaxRetryTimes = maxRetryTimes;
	}
	
	public int getMaxRetryTimes(){
		return mMaxRetryTimes;
	}
	
	public void addDownloadUrl(String downloadUrl){
		mDownloadUrls.add(downloadUrl);
	}
	
	public void clearDownloadUrl(){
		if (mDownloadUrls != null)
			mDownloadUrls.clear();
	}
	
	protected void downloadNext() {
		synchronized (mThreadList) {
			new StringBuilder("download() mThreadCount: ").append(mThreadCount).append(", c.size(): ").append(mThreadList.size()).toString();
			
			// Starts only the missing threads. With mThreadCount 2 and one thread running, i runs
			// once and at most one thread is added.
			for (int i = mThreadList.size(); i < mThreadCount; i++) {
				int index = getNextDownloadIndex();
				
				if (index != -1){
					String filePath = getFilePath(index);
					
					downloadFile(mDownloadUrls.get(index), getSuffixFilePath(filePath));
				} else {
					// No part is left and no thread is running, so the task is complete. If
					// threads are still running, the loop just exits, and their onThreadSucess
					// calls downloadNext again.
					if (mThreadList.size() == 0){
						notifyTaskSizeChanged();
						renameFilePath();
						downloadFinish();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Only a single-URL task is renamed from savePath_0 to savePath. Tasks with several URLs leave
	 * their numbered parts in place.
	 */
	protected void renameFilePath() {
		if (mDownloadUrlCount == 1){
			renameFileTo(getFilePath(0), mSavePath);
		}
	}
	
	@Override
	public int getNextDownloadIndex() {
		int index = -1;
		
		for (int i = 0; i < mDownloadUrlCount; i++){
			String filePath = getFilePath(i);
			File file  = new File(filePath);
			if (!file.exists()){
				if (!hasDownload(mDownloadUrls.get(i))){
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	/**
	 * 初始化下载进度
	 */
	private long initDownloadSize(){
		long downloadSize = 0;
		for (int i = 0; i < mDownloadUrlCount; i++){
			
			String filePath = getFilePath(i);
			long fileSize = getFileLength(filePath);
			if (fileSize == 0){
				fileSize = getFileLength(filePath + TEMP_FILE_SUFFIX);
			}
			downloadSize += fileSize;
		}
		
		return downloadSize;
	}
	
	protected long getTempFileLength(int index) {
		String filePath = getFilePath(index);

		return getFileLength(filePath + TEMP_FILE_SUFFIX);
	}

	/**
	 * Returns 0 for a missing file, so missing and empty files count the same.
	 */
	private long getFileLength(String filePath){
		long downloadSize = 0L;
		File tmpFile = new File(filePath);
		if (tmpFile.exists()){
			downloadSize = tmpFile.length();
		}
		
		return downloadSize;
	}
	
	private boolean hasDownload(String downloadUrl) {
		synchronized (mThreadList) {
			for (AbsDownloadThread downloadThread : mThreadList) {
				if (downloadUrl.equals(downloadThread.mDownloadUrl)) {
					return true;
				}
			}
		}

		return false;
	}
	
	protected void downloadFile(String downloadUrl, String filePath) {
		// With no network controller, the download is always allowed.
		if ((mNetworkControll == null) || mNetworkControll.canDownload()) {
			File file = new File(filePath);
			if (!file.exists()) {
				File fileDir = file.getParentFile();
				fileDir.mkdirs();
			}
			new StringBuilder("downloadFile downloadUrl: ").append(downloadUrl).append(", savePath: ").append(filePath).append(",mFinishedFileSize : ").append(mHasDownloadSize).toString();

			AbsDownloadThread downloadThread = createDownloadThread(downloadUrl, filePath);
				
			synchronized (mThreadList) {
				// The status is checked under the list lock. A stop that has already happened
				// leaves the new thread unstarted and out of the list.
				if (isDownloading()){
					mThreadList.add(downloadThread);
					downloadThread.start();
				}
			}
		} else {
			// Network refusal fails the whole task at once, even if other parts are still running.
			mDownloadErrorCode = ERROR_NET_CANNOT_USE;
			mDownloadStatus = DOWNLOAD_FAILED;
			notifyTaskStatusChanged();
		}
	}
	
	@Override
	public final void onThreadFail(AbsDownloadThread downloadThread, int errorCode) {
		synchronized (mThreadList) {
			new StringBuilder("onThreadFail downloadThread: ").append(downloadThread).append(", downloadThread.mSavePath: ").append(downloadThread.mSavePath).append(", mThreadList: ").append(mThreadList).toString();
			
			mThreadList.remove(downloadThread);
			
			if (mThreadList.size() > 0) {
				return;
			}
		}
		downloadFailed(downloadThread, errorCode);
	}

	protected void downloadFailed(AbsDownloadThread downloadThread, int errorCode) {
		mDownloadErrorCode = errorCode;
		mDownloadStatus = DOWNLOAD_FAILED;
		notifyTaskStatusChanged();
	}
	
	@Override
	public void onThreadSucess(AbsDownloadThread downloadThread) {
		new StringBuilder("onThreadSucess downloadThread: ").append(downloadThread).append(", downloadThread.mSavePath: ").append(downloadThread.mSavePath).append(", mFinishedFileSize: ").append(mHasDownloadSize).toString();
		
		synchronized (mThreadList) {
			mThreadList.remove(downloadThread);
			// The thread's save path is the .tmp file. If it exists, it is renamed to the finished
			// part. If it does not, the same URL and path are downloaded again with no limit on
			// attempts.
			if (checkFile(downloadThread)) {
				renameFileTo(downloadThread.mSavePath);
				downloadNext();
			} else {
				downloadFile(downloadThread.mDownloadUrl, downloadThread.mSavePath);
			}
		}
	}

	protected boolean checkFile(AbsDownloadThread downloadThread) {
		File file = new File(downloadThread.mSavePath);
		return file.exists();
	}

	@Override
	public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo info) {
		// The service's total size for this response. It is used below only when the task has a
		// single URL.
		long contentLength = info.getTotalSize();
		new StringBuilder("onResponseReturned downloadThread: ").append(downloadThread).append(", contentLength: ").append(contentLength).append(", mFinishedFileSize: ").append(mHasDownloadSize).append(", mTotalSize: ").append(mTotalSize).toString();
		
		// 如果没找到断点，文件已存在， 需要把已下长度 减掉一部分
		if (!info.isPartial()) {
			File file = new File(downloadThread.getSavePath());
			if (file.exists()) {
				synchronized (mSizeLock) {
					mHasDownloadSize -= file.length();
				}
			}
		}

		if (mDownloadUrlCount == 1 && contentLength > 0) {
			mTotalSize = contentLength;
		}
		
		synchronized (mSizeLock) {
			mHasDownloadSize += info.getDownloadedSize();
		}
	}

	@Override
	public final void onDownloadSizeChanged(AbsDownloadThread downloadThread, long size) {
		long hasDownloadSize;
		synchronized (mSizeLock) {
			mHasDownloadSize += size;
			hasDownloadSize = mHasDownloadSize;
		}
		
		// Data is still arriving after the task left DOWNLOAD_START. The reporting thread is
		// stopped, or the whole task is stopped if the list still holds threads.
		if (!isDownloading()) {
			// 状态已经停止了
			if (mThreadList.isEmpty()) {
				downloadThread.stopDownload();
			} else {
				stopDownload();
			}

			new StringBuilder("task stopped, but thread exist, ").append("mDownloadStatus: ").append(mDownloadStatus).append(", downloadThread: ").append(downloadThread).toString();
		} else {
			doSizeChanged(hasDownloadSize);
		}
	}

	protected void doSizeChanged(long fileRealSize){
		mDownloadSize = fileRealSize;
		calculationSpeed();

		notifyTaskSizeChanged();
	}

	/**
	 * Receives the cumulative mDownloadSize, not a delta. Its return value replaces the current
	 * speed.
	 */
	private void calculationSpeed() {
		if (mCalSpeed != null) {
			mDownloadSpeed = mCalSpeed.calculation(mDownloadSize);
		}
	}

	protected void downloadFinish() {
		new StringBuilder("downloadFinish savePath: ").append(mSavePath).toString();
		mDownloadStatus = DOWNLOAD_SUCESS;
		
		notifyTaskStatusChanged();
	}
	
	/**
	 * Removes only a trailing .tmp: "/d/f_1.tmp" becomes "/d/f_1". Any other path is ignored.
	 */
	protected void renameFileTo(String tmpFilePath) {
		if ((tmpFilePath != null) && tmpFilePath.endsWith(TEMP_FILE_SUFFIX)) {
			int pos = tmpFilePath.lastIndexOf(TEMP_FILE_SUFFIX);
			String destFilePath = tmpFilePath.substring(0, pos);

			renameFileTo(tmpFilePath, destFilePath);
		}
	}
	
	/**
	 * Returns false when the source does not exist or File.renameTo fails.
	 */
	protected boolean renameFileTo(String src, String dest) {
		boolean bRes = false;
		
		File srcFile = new File(src);
		if (srcFile.exists()) {
			File destFile = new File(dest);
			
			bRes = srcFile.renameTo(destFile);
		}
		
		new StringBuilder("renameFileTo src: ").append(src).append(", dst: ").append(dest).append(", result: ").append(bRes).toString();
		return bRes;
	}
	
	protected void deleteAllFiles(){
		if (TextUtils.isEmpty(mSavePath)){
			mSavePath = createSavePath();
		}
		
		new StringBuilder("deleteAllFile, delete filePath: ").append(mSavePath).toString();
		
		if (!TextUtils.isEmpty(mSavePath)){
			File saveFile = new File(mSavePath);
			// An existing savePath is deleted through deleteFolder. Otherwise, every sibling whose
			// absolute path starts with savePath plus "_" is treated as a part file and deleted.
			if (saveFile.exists()){
				FileUtils.deleteFolder(mSavePath);//删除文件
				new StringBuilder("deleteFolder mSavePath: ").append(mSavePath).toString();
			} else {
				File parentFile = saveFile.getParentFile();
				if (parentFile != null) {
					File[] childFileList = parentFile.listFiles();
					if (childFileList != null && childFileList.length > 0){
						for (File file : childFileList) {
							final String filePath = file.getAbsolutePath();
							if (filePath.startsWith(mSavePath + "_")) {
								FileUtils.deleteFile(filePath);
								
								if (filePath.endsWith(".tmp0")){
									// Dropping the last character turns a ".tmp0" path into its
									// ".tmp" path. For example, "/d/f_0.tmp0" becomes
									// "/d/f_0.tmp". The MD5 of that path's bytes is the key of the
									// cache entry removed from mCacheDir.
									final String key = filePath.substring(0, filePath.length() - 1);
									CacheManager.delete(mCacheDir, MD5Utils.encode(key.getBytes()));
								}
							}
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Creates mSavePath on first use. For example, "/d/app.apk" with index 2 gives "/d/app.apk_2",
	 * while a negative index returns savePath unchanged.
	 */
	protected String getFilePath(int index) {
		if (TextUtils.isEmpty(mSavePath)){
			mSavePath = createSavePath();
		}
		StringBuilder filePath = new StringBuilder(mSavePath);
		if (index >= 0){
			filePath.append("_").append(index);
		}
		return filePath.toString();
	}
	
	protected String getSuffixFilePath(String filePath){
		return filePath + TEMP_FILE_SUFFIX;
	}
	
	/** 速度变化 */
	@Override
	public void onSpeedChaned(int speedKBytes) {
		mDownloadSpeed = speedKBytes;
		notifyTaskSpeedChaned();
	}
	
	/**
	 * Returns the first matching position, or -1 for a null, empty or unknown URL. It searches
	 * only up to mDownloadUrlCount, so it finds nothing before downloadFile() sets that count.
	 */
	protected int getIndexFromUrl(String url){
		int index = -1;
		if (url == null || "".equals(url)){
			return index;
		}
		
		for (int i = 0; i < mDownloadUrlCount; i++){
			if (mDownloadUrls.get(i).equals(url)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Hook called once per downloadFile(). The base version keeps the current mHttpCount.
	 */
	protected int suggestHttpThreadCount() {
		return mHttpCount;
	}
}
