package com.qihoo.download1;

/** 定义DownloadManager的事件通知*/
public interface AbsDownloadTaskManager$IDownloadManagerListener {
	/** 下载状态改变通知 */
	public void onDownloadStatusChanged(AbsDownloadTask downloadTask);
	
	/** 文件大小通知 */
	public void onDownloadSizeChanged(AbsDownloadTask downloadTask);
	
	/** 下载速度改变通知 */
	public void onSpeedSizeChanged(AbsDownloadTask downloadTask);
}
