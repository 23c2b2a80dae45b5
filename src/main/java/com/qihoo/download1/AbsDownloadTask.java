/*
 * Keeps the state of one download task: an integer status, an error code, sizes, speed, URLs and
 * paths. It passes events from its download threads on to a single task listener. The wait, start,
 * stop and delete methods only overwrite the status, and each is-method compares it with one
 * constant. Thread size changes become onTaskDownloadSizeChanged calls, and thread success or
 * failure becomes onTaskStatusChanged. Subclasses supply part selection through
 * getNextDownloadIndex and response handling through onResponseReturned.
 */
package com.qihoo.download1;

import java.util.List;

public abstract class AbsDownloadTask implements AbsDownloadThread.IDownloadThreadListener {
	/** 下载错误码 */
	public static final int ERROR_UNKNOWN = 6; // 未知错误码
	/**
	 * Error codes and status codes overlap in value: ERROR_NET_CANNOT_USE equals
	 * DOWNLOAD_WAITTING. Compare mDownloadErrorCode only with the ERROR_ constants.
	 */
	public static final int ERROR_NET_CANNOT_USE = 10;// 不允许用当前网络
	
	/* 下载状态 */
	public static final int DOWNLOAD_WAITTING = 10; // 下载等待中
	public static final int DOWNLOAD_START = 20; // 下载开始
	public static final int DOWNLOAD_STOP = 30; // 下载停止
	public static final int DOWNLOAD_DELETE = 70; // 删除
	public static final int DOWNLOAD_TERMINAL = 80; // 下载完毕
	public static final int DOWNLOAD_FAILED = 50; // 下载失败
	public static final int DOWNLOAD_SUCESS = 60; // 下载完成
	
	/**
	 * No transition is checked, so any status can follow any other. For example, stopDownload
	 * after DOWNLOAD_SUCESS still sets DOWNLOAD_STOP.
	 */
	protected int mDownloadStatus = DOWNLOAD_WAITTING;
	/**
	 * Only subclasses change this value, on failure. Nothing in this class resets it when a
	 * download is restarted.
	 */
	protected int mDownloadErrorCode = ERROR_UNKNOWN;
	
	protected INetworkControll mNetworkControll; 
	protected IDownloadTaskListener mDownloadListener;
	protected List<String> mDownloadUrls;
	protected String mDownloadUrl;
	
	/**
	 * A cached copy of mDownloadUrls.size(), taken when the download begins. Loops over parts use
	 * it as their bound, so URLs added later are not seen until the next start.
	 */
	protected int mDownloadUrlCount; //下载个数
	
	protected String mSavePath;

	/** 缓存文件目录 */
	protected String mCacheDir;
	
	protected long mTotalSize;
	protected long mDownloadSize;
	/** 下载速度 */
	protected int mDownloadSpeed;
	
	/**
	 * Only one listener is held, and a new call replaces the old one. Passing null is allowed:
	 * every notify method checks for null first.
	 */
	public void setTaskListener(IDownloadTaskListener listener) {
		this.mDownloadListener = listener;
	}
	
	public void waittingDownload() {
		mDownloadStatus = DOWNLOAD_WAITTING;
	}
	
	public void startDownload() {
		mDownloadStatus = DOWNLOAD_START;
	}
	
	public void stopDownload() {
		mDownloadStatus = DOWNLOAD_STOP;
	}
	
	public void deleteDownload(){
		mDownloadStatus = DOWNLOAD_DELETE;
	}
	
	public int getDownloadStatus(){
		return mDownloadStatus;
	}
	
	public boolean isDownloading() {
		return (mDownloadStatus == DOWNLOAD_START);
	}
	
	public boolean isDownloadWaitting() {
		return (mDownloadStatus == DOWNLOAD_WAITTING);
	}
	
	public boolean isDownloaded() {
		return (mDownloadStatus == DOWNLOAD_SUCESS);
	}
	
	public boolean isDownloadFailed() {
		return (mDownloadStatus == DOWNLOAD_FAILED);
	}
	
	public boolean isDownloadTerminal() {
		return (mDownloadStatus == DOWNLOAD_TERMINAL);
	}
	
	public boolean isDownloadStoped() {
		return (mDownloadStatus == DOWNLOAD_STOP);
	}

	public boolean isDownloadDeleted() {
		return (mDownloadStatus == DOWNLOAD_DELETE);
	}
	
	public void setNetworkControll(INetworkControll networkControll) {
		this.mNetworkControll = networkControll;
	}

	/** 获取下载保存路径 */
	public String getSavePath() {
		return mSavePath;
	}
	
	public long getTotalSize() {
		return mTotalSize;
	}
	
	public long getDownloadSize() {
		return mDownloadSize;
	}
	
	/**
	 * 获取下载速度
	 */
	public int getDownloadSpeed() {
		return mDownloadSpeed;
	}
	
	public int getDownloadErrorCode() {
		return mDownloadErrorCode;
	}
	
	/**
	 * Returns the position in mDownloadUrls of the next part to fetch, or -1 when no part is left
	 * to start.
	 */
	public abstract int getNextDownloadIndex();
	
	@Override
	public abstract void  onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo info);

	/**
	 * The size argument is not forwarded. A listener must read the current numbers through
	 * getDownloadSize and getTotalSize.
	 */
	@Override
	public void onDownloadSizeChanged(AbsDownloadThread downloadThread, long size) {
		notifyTaskSizeChanged();
	}

	/**
	 * The errorCode is dropped here, so mDownloadErrorCode keeps its old value; only a status
	 * notification is sent.
	 */
	@Override
	public void onThreadFail(AbsDownloadThread downloadThread, int errorCode) {
		notifyTaskStatusChanged();
	}

	@Override
	public void onThreadSucess(AbsDownloadThread downloadThread) {
		notifyTaskStatusChanged();	
	}
	
	public void setCacheDir(String cacheDir){
		mCacheDir = cacheDir;
	}
	
	protected void notifyTaskStatusChanged() {
		if (mDownloadListener != null) {
			mDownloadListener.onTaskStatusChanged(this);
		}
	}
	
	protected void notifyTaskSizeChanged() {
		if (mDownloadListener != null) {
			mDownloadListener.onTaskDownloadSizeChanged(this);
		}
	}
	
	/**
	 * Called from the speed path, so listeners get speed updates separately from size updates.
	 */
	protected void notifyTaskSpeedChaned() {
		if (mDownloadListener != null) {
			mDownloadListener.onTaskSpeedSizeChanged(this);
		}
	}
	
}
