/*
 * Callbacks a listener receives when a download task's size, speed or status changes.
 */
package com.qihoo.download1;

public interface IDownloadTaskListener {
    public void onTaskDownloadSizeChanged(AbsDownloadTask downloadTask);
    public void onTaskSpeedSizeChanged(AbsDownloadTask downloadTask);
    public void onTaskStatusChanged(AbsDownloadTask downloadTask);
}
