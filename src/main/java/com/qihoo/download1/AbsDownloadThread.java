/*
 * A Thread that downloads one URL to one save path. Subclasses do the transfer in startDownload,
 * which run() calls. Results go to one listener: response info, size increments, success or
 * failure. The listener field is volatile, and each callback copies it into a local before the
 * null check. A concurrent setDownloadThreadListener(null), as BaseDownloadTask does when
 * stopping, therefore cannot clear it between the check and the call.
 */
package com.qihoo.download1;

/**
 * 单个下载线程
 * 
 */
public abstract class AbsDownloadThread extends Thread {
	protected String mDownloadUrl;
	protected String mSavePath;
	protected String mCacheDir;
	
	/**
	 * Byte range stored by setDownloadPostion. Both default to 0, and the range is only read by
	 * subclasses.
	 */
	protected long mFileStart = 0;
	protected long mFileEnd = 0;
	
	protected volatile IDownloadThreadListener mThreadListener;
	
	/**
	 * The error code starts at 0, not NO_ERROR. A subclass must set mErrorCode before calling
	 * onDownloadError, which passes it on unchanged.
	 */
	protected static final int NO_ERROR = -1;
	protected int mErrorCode;
	protected int mId;
	
	public AbsDownloadThread(String downloadUrl, String savePath){
		this.mDownloadUrl = downloadUrl;
		this.mSavePath = savePath;
	}
	
	protected abstract void startDownload();
	
	public abstract void stopDownload();
	
	public void setDownloadThreadListener(IDownloadThreadListener listener) {
		this.mThreadListener = listener;
	}
	
	@Override
	public void run() {
		// Thread.run only runs a Runnable target. This constructor passes none, so the real work
		// is startDownload.
		super.run();
		startDownload();
	}
	
	/**
	 * Stores the range without checking that start is at most end.
	 */
	public void setDownloadPostion(long start, long end){
		mFileStart = start;
		mFileEnd = end;
		new StringBuilder("setDonloadPostion ").append("start: ").append(mFileStart).append(", end: ").append(mFileEnd).toString();
	}
	
	protected void onDownloadError() {
		// Reading the volatile field once keeps the null check and the call on the same listener.
		IDownloadThreadListener listener = mThreadListener;
		if (listener != null) {
			listener.onThreadFail(this, mErrorCode);
		}
	}
	
	protected void onDownloadSuccess() {
		// 下载成功
		IDownloadThreadListener listener = mThreadListener;
		if (listener != null) {
			listener.onThreadSucess(this);
		}
	}
	
	/**
	 * Passes the server response on. BaseDownloadTask uses it to correct its byte count and, for
	 * single-URL tasks, to set the total size.
	 */
	protected void onLengthReturned(ResponseInfo info) {
		IDownloadThreadListener listener = mThreadListener;
		if (listener != null) {
			listener.onResponseReturned(this, info);
		}
	}
	
	/**
	 * The receiving task adds size to a running total, so pass the bytes received since the last
	 * call, not a cumulative count.
	 */
	protected void onSizeChanged(long size) {
		IDownloadThreadListener listener = mThreadListener;
		if (listener != null) {
			listener.onDownloadSizeChanged(this, size);
		}
	}
	
	public String getSavePath() {
		return mSavePath;
	}
	
	public String getDownloadUrl(){
		return mDownloadUrl;
	}

	public void setCacheDir(String cacheDir){
		mCacheDir = cacheDir;
	}

	/** 下载线程监听 */
	public interface IDownloadThreadListener {
		/** 下载失败了 */
		public void onThreadFail(AbsDownloadThread downloadThread, int errorCode);
	
		/** 下载成功结束 */
		public void onThreadSucess(AbsDownloadThread downloadThread);
	
		/** 返回下载Length， 表示成功了 */
		public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo info);
	
		/** 返回下载大小 */
		public void onDownloadSizeChanged(AbsDownloadThread downloadThread, long size);

	}
}
