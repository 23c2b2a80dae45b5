package com.qihoo.download1;

/** 下载线程监听 */
public interface AbsDownloadThread$IDownloadThreadListener {
	/** 下载失败了 */
	public void onThreadFail(AbsDownloadThread downloadThread, int errorCode);
	
	/** 下载成功结束 */
	public void onThreadSucess(AbsDownloadThread downloadThread);
	
	/** 返回下载Length， 表示成功了 */
	public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo info);
	
	/** 返回下载大小 */
	public void onDownloadSizeChanged(AbsDownloadThread downloadThread, long size);

}
