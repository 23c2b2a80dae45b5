/*
 * Callbacks for size changes, success and failure of a native-library download task.
 */
package com.qihoo.download1.impl.so;

import com.qihoo.download1.AbsDownloadTask;

public interface ISoDownloadListener {
	void onDownloadSizeChanged(AbsDownloadTask task);
	void onDownloadSucess(AbsDownloadTask task);
	void onDownloadFailed(AbsDownloadTask task);
}
