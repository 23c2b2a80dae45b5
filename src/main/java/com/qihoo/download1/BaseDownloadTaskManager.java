/*
 * Keeps downloading and downloaded tasks in two lists and queues them so that a waiting task
 * starts only while fewer than mDownloadCount tasks are downloading; the constructor sets that
 * limit to one. Tasks report back through listener callbacks, and those callbacks post messages to
 * a main-looper handler, so status handling, list moves and notifications run on the main thread.
 * A status message either moves a finished task into the downloaded list or only notifies.
 * Stopping, deleting, finishing and failing each call startSequence so the next waiting task can
 * run. Each list is guarded by synchronizing on the list object itself.
 */
package com.qihoo.download1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDownloadTaskManager extends AbsDownloadTaskManager {

    private static final String TAG = BaseDownloadTaskManager.class.getSimpleName();

    /**
     * Limit of concurrent downloads, copied into mDownloadCount by the constructor.
     */
    private static final int MAX_DOWNLOAD_COUNT = 1;

    private static final int MSG_FOR_STATUS_CHANGED = 1;
    private static final int MSG_FOR_SIZE_CHANGED = 2;
    private static final int MSG_FOR_SPEED_CHANGED = 3;

    /**
     * Minimum gap in milliseconds between size notifications; it is shared by all tasks, because
     * mLastNofifyTime is a single field.
     */
    private static final long NOTIFT_DELAY = 500;

    protected ArrayList<AbsDownloadTask> mDownloadingTaskList;
    protected ArrayList<AbsDownloadTask> mDownloadedTaskList;

    private long mLastNofifyTime;

    /**
     * Bound to the main looper, so every message is handled on the main thread whatever thread the
     * task reports from.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AbsDownloadTask task = (AbsDownloadTask) msg.obj;
            switch (msg.what) {
                case MSG_FOR_STATUS_CHANGED:
                    executeStatusChanged(task);
                    break;
                case MSG_FOR_SIZE_CHANGED:
                    // Drops queued size messages before notifying, so a backlog collapses into the
                    // one message being handled now.
                    mHandler.removeMessages(MSG_FOR_SIZE_CHANGED);
                    notifyDownloadSizeChanged(task);
                    break;
                case MSG_FOR_SPEED_CHANGED:
                    mHandler.removeMessages(MSG_FOR_SPEED_CHANGED);
                    notifySpeedSizeChanged(task);
                    break;
            }
        }
    };

    public BaseDownloadTaskManager(Context context) {
        mDownloadCount = MAX_DOWNLOAD_COUNT;
        mDownloadingTaskList = new ArrayList<AbsDownloadTask>();
        mDownloadedTaskList = new ArrayList<AbsDownloadTask>();
    }

    @Override
    public int getDownloadingTaskCount() {
        return mDownloadingTaskList == null ? 0 : mDownloadingTaskList.size();
    }

    @Override
    public int getDownloadedTaskCount() {
        return mDownloadedTaskList == null ? 0 : mDownloadedTaskList.size();
    }

    public List<AbsDownloadTask> getDownloadingTaskList() {
        return mDownloadingTaskList;
    }

    public List<AbsDownloadTask> getDownloadedTaskList() {
        return mDownloadedTaskList;
    }

    /**
     * Only unfinished tasks get this manager as their listener, so only they post callbacks here;
     * neither list is checked for duplicates.
     */
    protected void addTask(AbsDownloadTask target) {
        if (target != null) {
            if (target.isDownloaded()) {
                synchronized (mDownloadedTaskList) {
                    mDownloadedTaskList.add(target);
                }
            } else {
                target.setTaskListener(this);
                synchronized (mDownloadingTaskList) {
                    mDownloadingTaskList.add(target);
                }
            }
        }
    }

    @Override
    public void startTask(AbsDownloadTask task) {
        if (isExistTask(task)) {
            if (!task.isDownloading()) {
                // A task in status 10 skips the waiting step and its notification, but
                // startSequence still runs.
                if (task.getDownloadStatus() != 10) {
                    task.waittingDownload();
                    notifyStatusChanged(task);
                }
                // Marking a task as waiting does not start it; startSequence starts it only if a
                // slot is free, so with one slot it may stay queued.
                startSequence();
            }
        }
    }

    @Override
    public void stopTask(AbsDownloadTask task) {
        if (isExistTask(task)) {
            super.stopTask(task);
            notifyStatusChanged(task);
            // Runs after the stop so a waiting task can take the slot the stopped task held.
            startSequence();
        }
    }

    @Override
    public void deleteTask(AbsDownloadTask target) {
        if (isExistTask(target)) {
            super.deleteTask(target);
            if (target.isDownloaded()) {
                removeTaskFromList(mDownloadedTaskList, target);
                notifyStatusChanged(target);
            } else {
                removeTaskFromList(mDownloadingTaskList, target);
                notifyStatusChanged(target);

                // Only the downloading branch calls startSequence; removing a downloaded task
                // leaves the queue alone.
                startSequence();
            }
        }
    }

    @Override
    protected void startAllTask() {
        // The lock is held across the loop; the nested synchronized blocks in isExistTask re-enter
        // it on the same thread. With one slot, the first call starts a task and the rest are left
        // waiting.
        synchronized (mDownloadingTaskList) {
            int len = mDownloadingTaskList.size();
            for (int i = 0; i < len; i++) {
                startTask(mDownloadingTaskList.get(i));
            }
        }
    }

    @Override
    protected void stopAllTask() {
        synchronized (mDownloadingTaskList) {
            int len = mDownloadingTaskList.size();
            for (int i = 0; i < len; i++) {
                // Calls super.stopTask rather than this.stopTask, so no startSequence runs here;
                // it would start the next waiting task in the middle of the loop.
                super.stopTask(mDownloadingTaskList.get(i));
                notifyStatusChanged(mDownloadingTaskList.get(i));
            }
        }
    }

    @Override
    protected void deleteAllDownloadingTask() {
        deleleDownloadTask(mDownloadingTaskList);
    }

    @Override
    protected void deleteAllDownloadedTask() {
        deleleDownloadTask(mDownloadedTaskList);
    }

    /**
     * Lets the superclass delete each task, then empties the list, without sending any status
     * notifications.
     */
    private void deleleDownloadTask(ArrayList<AbsDownloadTask> list) {
        synchronized (list) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                super.deleteTask(list.get(i));
            }
            list.clear();
        }
    }

    /**
     * Searches the downloading list first, so a task present in both lists is returned from the
     * downloading one.
     */
    protected AbsDownloadTask findTask(Object target) {
        if (target == null) {
            return null;
        }
        AbsDownloadTask task = null;
        synchronized (mDownloadingTaskList) {
            task = findTask(target, mDownloadingTaskList);
        }
        if (task == null) {
            synchronized (mDownloadedTaskList) {
                task = findTask(target, mDownloadedTaskList);
            }
        }
        return task;
    }

    protected AbsDownloadTask findTask(Object target, ArrayList<AbsDownloadTask> list) {
        AbsDownloadTask task = null;
        synchronized (list) {
            int index = findTaskIndex(target, list);
            if ((index >= 0) && (index < list.size())) {
                task = list.get(index);
            }
        }
        return task;
    }

    public int findTaskIndex(Object target, ArrayList<AbsDownloadTask> list) {
        int index = -1;
        if (target != null) {
            synchronized (list) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    // Matches through the element's equals, so target may be any object that a
                    // task's equals accepts.
                    if (list.get(i).equals(target)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    protected boolean isExistTask(Object target) {
        if (target == null) {
            return false;
        }
        return (findTask(target) != null) ? true : false;
    }

    /**
     * Starts at most one task per call: the first waiting task in list order.
     */
    protected void startSequence() {
        if (getWorkingTaskCount() < mDownloadCount) {
            AbsDownloadTask task = nextWaittingTask();
            if (task != null) {
                super.startTask(task);
                notifyStatusChanged(task);
            }
        }
    }

    private int getWorkingTaskCount() {
        int count = 0;
        AbsDownloadTask downloadTask = null;
        if (mDownloadingTaskList != null) {
            synchronized (mDownloadingTaskList) {
                Iterator<AbsDownloadTask> it = mDownloadingTaskList.iterator();
                while (it.hasNext()) {
                    downloadTask = it.next();
                    if (downloadTask.isDownloading()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * List order is the order addTask appended tasks in, so the queue is first in, first out.
     */
    protected AbsDownloadTask nextWaittingTask() {
        AbsDownloadTask task = null;
        synchronized (mDownloadingTaskList) {
            Iterator<AbsDownloadTask> it = mDownloadingTaskList.iterator();
            while (it.hasNext()) {
                task = it.next();
                if (task.isDownloadWaitting()) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Reached on the main thread through executeStatusChanged. A task already in the downloaded
     * list returns early, with no notification and no startSequence.
     */
    public void onTaskFinished(AbsDownloadTask task) {
        removeTaskFromList(mDownloadingTaskList, task);
        synchronized (mDownloadedTaskList) {
            if (mDownloadedTaskList.contains(task)) {
                return;
            }
            mDownloadedTaskList.add(task);
        }
        notifyStatusChanged(task);
        startSequence();
    }

    public void onTaskError(AbsDownloadTask task) {
        notifyStatusChanged(task);
        startSequence();
    }

    @Override
    public void onTaskStatusChanged(AbsDownloadTask task) {
        sendMessage(MSG_FOR_STATUS_CHANGED, task);
    }

    @Override
    public void onTaskDownloadSizeChanged(AbsDownloadTask task) {
        // Throttles on wall-clock time: a report at 0 ms is posted, one at 300 ms is dropped, and
        // one at 520 ms is posted. Dropped reports are never delivered later.
        if (System.currentTimeMillis() - mLastNofifyTime >= NOTIFT_DELAY) {
            sendMessage(MSG_FOR_SIZE_CHANGED, task, 0);
            mLastNofifyTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onTaskSpeedSizeChanged(AbsDownloadTask task) {
        sendMessage(MSG_FOR_SPEED_CHANGED, task);
    }

    private void sendMessage(int what, Object obj) {
        sendMessage(what, obj, 0);
    }

    private void sendMessage(int what, Object obj, long delay) {
        // obtainMessage takes a message from the handler's pool instead of creating a new one.
        Message msg = mHandler.obtainMessage(what);
        msg.obj = obj;
        if (delay > 0) {
            mHandler.sendMessageDelayed(msg, delay);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Status 60 takes the finish path, which moves the task to the downloaded list; status 50
     * notifies and starts the next task; any other status only notifies.
     */
    protected void executeStatusChanged(AbsDownloadTask task) {

        switch (task.getDownloadStatus()) {
            case 60:
                onTaskFinished(task);
                break;
            case 50:
                onTaskError(task);
                break;
            default:
                notifyStatusChanged(task);
                break;
        }
    }

    private void removeTaskFromList(ArrayList<AbsDownloadTask> list, AbsDownloadTask task) {
        // The size check outside the lock is repeated inside it, because another thread may change
        // the list in between.
        if ((list != null) && (list.size() > 0)) {
            synchronized (list) {
                if (list.size() > 0) {
                    list.remove(task);
                }
            }
        }
    }
}
