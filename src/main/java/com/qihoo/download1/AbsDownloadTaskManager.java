/*
 * Base class for a manager that creates download tasks and drives them through start, stop and
 * delete. It also sends task events to registered manager listeners. The start, stop and delete
 * helpers only call the task's own status methods and ignore a null task. Registration, removal
 * and each broadcast all synchronize on the listener list itself.
 */
package com.qihoo.download1;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadManager管理下载列表
 * 
 * 管理每个DownloadTask的listener
 *
 */
public abstract class AbsDownloadTaskManager implements IDownloadTaskListener {

	/** 当前正在下载任务个数 */
	protected int mDownloadCount;
	
	/**
	 * This list object is also the lock for every access to it. A listener that adds or removes
	 * listeners from inside a callback is still iterating the list, which throws
	 * ConcurrentModificationException.
	 */
	protected List<IDownloadManagerListener> mManagerListenerList = new ArrayList<IDownloadManagerListener>();
	
	public AbsDownloadTaskManager(){
	}
	
	protected abstract void startAllTask();
	
	protected abstract void stopAllTask();

	/**
	 * Delegates to the task's startDownload, so a task subclass decides what starting actually
	 * does. In BaseDownloadTask, that means preparing files and launching threads.
	 */
	protected void startTask(AbsDownloadTask downloadTask) {
		if (downloadTask != null) {
			downloadTask.startDownload();
		}
	}
	
	protected void stopTask(AbsDownloadTask downloadTask) {
		if (downloadTask != null) {
			downloadTask.stopDownload();
		}
	}
	
	/**
	 * Builds a task from a caller-supplied object. The no-argument form below builds one with no
	 * input.
	 */
	public abstract AbsDownloadTask createTask(Object task);

	public abstract AbsDownloadTask createTask();
	
	protected abstract void deleteAllDownloadingTask();
	
	protected abstract void deleteAllDownloadedTask();
	
	/**
	 * An already deleted task is left untouched. Any other status, including waiting, becomes
	 * DOWNLOAD_DELETE.
	 */
	protected void deleteTask(AbsDownloadTask downloadTask) {
		if (downloadTask != null) {
			if (!downloadTask.isDownloadDeleted()) {
				downloadTask.deleteDownload();
			}
		}
	}
	
	/** 获取正在下载任务数 */
	protected abstract int getDownloadingTaskCount();
	protected abstract int getDownloadedTaskCount();

	/** 增加下载Notify */
	public void addDownloadManagerListener(IDownloadManagerListener listener) {
		// Duplicates are detected with List.contains, which uses equals. Registering the same
		// listener twice still gives one callback per event.
		if (mManagerListenerList != null) {
			synchronized (mManagerListenerList) {
				if (!mManagerListenerList.contains(listener)) {
					mManagerListenerList.add(listener);
				}
			}
		}
	}
	
	/**
	 * 删除Notify
	 * 
	 * @param listener
	 */
	public void deleteDownloadManagerListener(IDownloadManagerListener listener) {
		if (mManagerListenerList != null) {
			synchronized (mManagerListenerList) {
				// Removes only the first equal entry. A listener that was never registered gives
				// index -1 and nothing changes.
				int index = mManagerListenerList.indexOf(listener);
				if (index >= 0) {
					mManagerListenerList.remove(index);
				}
			}
		}
	}
	
	/* 通知状态，大小、速度的改变 */
	protected void notifyStatusChanged(AbsDownloadTask downloadTask) {
		// Callbacks run on the caller's thread while the list lock is held. A slow listener
		// therefore delays both registration calls and the other listeners.
		if (mManagerListenerList != null) {
			synchronized (mManagerListenerList) {
				for (IDownloadManagerListener listener : mManagerListenerList) {
					listener.onDownloadStatusChanged(downloadTask);
				}
			}
		}
	}

	/**
	 * Same locking and callback rules as notifyStatusChanged, for size events.
	 */
	protected void notifyDownloadSizeChanged(AbsDownloadTask downloadTask) {
		if (mManagerListenerList != null) {
			synchronized (mManagerListenerList) {
				for (IDownloadManagerListener listener : mManagerListenerList) {
					listener.onDownloadSizeChanged(downloadTask);
				}
			}
		}
	}

	/**
	 * Same locking and callback rules as notifyStatusChanged, for speed events.
	 */
	protected void notifySpeedSizeChanged(AbsDownloadTask absDownloadTask) {
		if (mManagerListenerList != null) {
			synchronized (mManagerListenerList) {
				for (IDownloadManagerListener listener : mManagerListenerList) {
					listener.onSpeedSizeChanged(absDownloadTask);
				}
			}
		}
	}

	/** 定义DownloadManager的事件通知*/
	public interface IDownloadManagerListener {
		/** 下载状态改变通知 */
		public void onDownloadStatusChanged(AbsDownloadTask downloadTask);
	
		/** 文件大小通知 */
		public void onDownloadSizeChanged(AbsDownloadTask downloadTask);
	
		/** 下载速度改变通知 */
		public void onSpeedSizeChanged(AbsDownloadTask downloadTask);
	}
}
