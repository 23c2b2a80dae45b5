package com.qihoo.download1;

/**
 * 单个下载线程
 * 
 */
public abstract class AbsDownloadThread extends Thread {
	protected String mDownloadUrl;
	protected String mSavePath;
	protected String mCacheDir;
	
	protected long mFileStart = 0;
	protected long mFileEnd = 0;
	
	protected volatile AbsDownloadThread$IDownloadThreadListener mThreadListener;
	
	protected static final int NO_ERROR = -1;
	protected int mErrorCode;
	protected int mId;
	
	public AbsDownloadThread(String downloadUrl, String savePath){
		this.mDownloadUrl = downloadUrl;
		this.mSavePath = savePath;
	}
	
	protected abstract void startDownload();
	
	public abstract void stopDownload();
	
	public void setDownloadThreadListener(AbsDownloadThread$IDownloadThreadListener listener) {
		this.mThreadListener = listener;
	}
	
	@Override
	public void run() {
		super.run();
		startDownload();
	}
	
	/**
	 * The byte range is stored as given, with no check that start is at most end.
	 */
	public void setDownloadPostion(long start, long end){
		mFileStart = start;
		mFileEnd = end;
		new StringBuilder("setDonloadPostion ").append("start: ").append(mFileStart).append(", end: ").append(mFileEnd).toString();
	}
	
	/**
	 * All callbacks are skipped once the listener is cleared, which the task does when it stops or
	 * deletes.
	 */
	protected void onDownloadError() {
		AbsDownloadThread$IDownloadThreadListener listener = mThreadListener;
		if (listener != null) {
			listener.onThreadFail(this, mErrorCode);
		}
	}
	
	protected void onDownloadSuccess() {
		// 下载成功
		AbsDownloadThread$IDownloadThreadListener listener = mThreadListener;
		if (listener != null) {
			listener.onThreadSucess(this);
		}
	}
	
	protected void onLengthReturned(ResponseInfo info) {
		AbsDownloadThread$IDownloadThreadListener listener = mThreadListener;
		if (listener != null) {
			listener.onResponseReturned(this, info);
		}
	}
	
	protected void onSizeChanged(long size) {
		AbsDownloadThread$IDownloadThreadListener listener = mThreadListener;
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
}
