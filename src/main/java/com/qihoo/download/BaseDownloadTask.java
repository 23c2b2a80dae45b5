/*
 * Downloads a task made of one or more URLs, each written to its own indexed temp file by a worker
 * taking one slot of a fixed-size slot list, where NullDownloadThread marks an empty slot.
 * startDownload hands control to the subclass's downloadPrepared, which calls downloadFile; that
 * seeds counters and calls downloadNext to fill empty slots. Worker callbacks (onThreadSucess,
 * onThreadFail, onResponseReturned, onDownloadSizeChanged) free slots, adjust byte counts and call
 * downloadNext again until no index is left and every slot is empty. Slot access is locked on
 * mThreadList itself and byte counts on mSizeLock, because callbacks arrive from worker threads.
 */
package com.qihoo.download;

import android.text.TextUtils;

import com.qihoo.utils.FileCacheUtils;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDownloadTask extends AbsDownloadTask implements CalcDownloadSpeed.ISpeedChangedListener {

    /**
     * Added to each part path while it downloads; renameFileTo(String) strips it once the part
     * succeeds.
     */
    public static final String TEMP_FILE_SUFFIX = ".tmp";

    protected static final int MAX_THREAD_COUNT = 1;
    private static final String TAG = "BaseDownloadTask";
    /**
     * Given to each HTTP worker as its temp suffix; deleteAllFiles uses ".tmp0" to spot files
     * whose cache entry must also go.
     */
    private static final String THREAD_TEMP_FILE_SUFFIX = "0";

    private final int MAX_RETRY_TIMES = 3;

    /**
     * Bytes counted across all parts: seeded from files on disk, then adjusted by response and
     * size callbacks under mSizeLock.
     */
    protected long mHasDownloadSize;
    private final Object mSizeLock = new Object();
    protected HashMap<String, String> mHeader;

    /**
     * One slot per concurrent part, resized in initThreadList; also the lock guarding slot reads
     * and writes.
     */
    private List<AbsDownloadThread> mThreadList;
    private CalcDownloadSpeed mCalSpeed;
    /**
     * Time of the last progress report, used by isRefresh to throttle reports.
     */
    private long mLastRefreshTime;

    // 多线程下载线程数
    private int mThreadCount = MAX_THREAD_COUNT;
    // http网络请求线程数
    private int mHttpCount = MAX_THREAD_COUNT;

    // 最大重试次数
    protected int mMaxRetryTimes = MAX_RETRY_TIMES;

    public BaseDownloadTask() {
        mCalSpeed = new CalcDownloadSpeed();
        mCalSpeed.setSpeedListener(this);
        mThreadList = new ArrayList<AbsDownloadThread>();
        // Created here so addDownloadUrl works before any download starts.
        mDownloadUrls = new ArrayList<String>();
    }

    /**
     * 获取同时下载文件的最大下载线程数
     */
    public int getDownloadThreadCount() {
        return mThreadCount;
    }

    /**
     * 设置同时下载文件的最大下载线程数，默认单线程
     */
    public void setDownloadThreadCount(int threadCount) {
        // Takes effect only at the next initThreadList, which runs from downloadFile.
        mThreadCount = threadCount;
    }

    /**
     * 设置采用http网络请求的线程数，默认单线程
     */
    public void setHttpThreadCount(int httpThreadCount) {
        // initBaseDownloadInfo overwrites this with suggestHttpThreadCount, which by default
        // returns the same value.
        mHttpCount = httpThreadCount;
    }

    /**
     * 获取采用http网络请求的线程数
     */
    public int getHttpThreadCount() {
        return mHttpCount;
    }

    @Override
    public void startDownload() {
        super.startDownload();
        // The subclass is expected to call downloadFile from downloadPrepared once its data is
        // ready.
        downloadPrepared();
    }

    // 解析数据后准备下载，由子类在downloadPrepared方法中调用
    protected final void downloadFile() {
        // The save path is rebuilt on each start; an empty path or no URLs fails with code 6
        // before any slot is touched.
        mSavePath = createSavePath();
        if (TextUtils.isEmpty(mSavePath) || mDownloadUrls == null || mDownloadUrls.size() <= 0) {
            // 6: 保存路径或下载链接为空
            downloadFailed(null, 6);
        } else {
            // Must run before downloadNext: it fills the slots and sets the status that
            // startThread checks through isDownloading().
            initBaseDownloadInfo();
            notifyTaskStatusChanged();
            downloadNext();
        }
    }

    protected void initBaseDownloadInfo() {
        // 初始化下载个数
        mDownloadUrlCount = mDownloadUrls.size();
        // 初始化文件大小
        mHasDownloadSize = initDownloadSize();
        // 建议的多线程下载个数
        mHttpCount = suggestHttpThreadCount();

        // 预设线程容器，占位
        initThreadList();
        // 20: 下载中
        setDownloadStatus(20);
    }

    private void initThreadList() {
        // Cleared and refilled with placeholders, so a thread count of 3 gives three empty slots.
        mThreadList.clear();
        for (int i = 0; i < mThreadCount; i++) {
            // 预设线程容器，占位
            mThreadList.add(new NullDownloadThread());
        }
    }

    @Override
    public void stopDownload() {
        // 清空下载线程
        clearDownloadThread();
        mDownloadSpeed = 0;

        super.stopDownload();
    }

    @Override
    public void deleteDownload() {
        // 清空线程
        clearDownloadThread();
        // 删除文件
        deleteAllFiles();
        super.deleteDownload();
    }

    /**
     * Stops each real worker, detaches its listener so late callbacks stop reaching this task, and
     * puts a placeholder back; the list keeps its size.
     */
    private void clearDownloadThread() {
        if (mThreadList == null) {
            return;
        }

        for (int i = 0; i < mThreadList.size(); i++) {
            AbsDownloadThread thread = mThreadList.get(i);
            if (thread instanceof NullDownloadThread) {
            } else {
                thread.stopDownload();
                // 解除线程监听
                thread.setDownloadThreadListener(null);
                // 启用空线程占位
                mThreadList.set(i, new NullDownloadThread());
            }
        }
    }

    /**
     * 设置最大重试次数
     */
    public void setMaxRetryTimes(int maxRetryTimes) {
        mMaxRetryTimes = maxRetryTimes;
    }

    /**
     * 获取最大重试次数
     */
    public int getMaxRetryTimes() {
        return mMaxRetryTimes;
    }

    // ---------------------------------------------------------
    /**
     * 添加下载链接
     */
    public void addDownloadUrl(String downloadUrl) {
        // Empty URLs are ignored.
        if (TextUtils.isEmpty(downloadUrl) || mDownloadUrls == null) {
            return;
        }
        mDownloadUrls.add(downloadUrl);
    }

    /**
     * 清空所有下载链接
     */
    public void clearDownloadUrl() {
        if (mDownloadUrls != null) {
            mDownloadUrls.clear();
        }
    }

    /**
     * True when no real worker holds any slot, including when the list is empty.
     */
    private boolean isNullDownload() {
        for (AbsDownloadThread thread : mThreadList) {
            if (!(thread instanceof NullDownloadThread)) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each empty slot, picks the next undone index and starts a worker. With 2 slots and 3
     * URLs, parts 0 and 1 start; when one succeeds its slot frees and part 2 starts. Once no index
     * remains, the task finishes only if every slot is empty; otherwise a worker still running
     * will call this again when it succeeds.
     */
    protected void downloadNext() {
        // 锁住，防止回调太频繁出现并发错误
        synchronized (mThreadList) {
            for (int i = 0; i < mThreadList.size(); i++) {
                AbsDownloadThread thread = mThreadList.get(i);
                if (thread instanceof NullDownloadThread) {
                    // 获取下一个下载的url索引
                    int downloadIndex = getNextDownloadIndex();
                    // 已经下载完
                    if (downloadIndex < 0) {
                        // 查询是否有下载抛异常
                        if (isNullDownload()) {
                            // 最后确认一步刷新进度
                            notifyTaskSizeChanged();
                            // 如果是单一的下载，则修改文件名字为正式名称
                            renameFilePath();
                            // 通知完成
                            downloadFinish();
                        }
                        break;
                    } else {
                        // For index 1 and save path "/d/a.apk" the part is "/d/a.apk_1", written
                        // as "/d/a.apk_1.tmp".
                        String downloadPath = getFilePath(downloadIndex);
                        String tempPath = getSuffixFilePath(downloadPath);
                        thread = createDownloadThread(downloadIndex, mDownloadUrls.get(downloadIndex), tempPath);
                        // 开始线程
                        startThread(i, thread);
                    }
                }
            }
        }
    }

    /**
     * 如果是单一的下载，则修改文件名字为正式名称
     */
    protected void renameFilePath() {
        // Only a single-URL task moves its "_0" part onto the save path itself; multi-part tasks
        // keep their indexed files.
        if (mDownloadUrlCount == 1) {
            // 原文件路径，传出去的文件路径
            String sourcePath = getFilePath(0);
            renameFileTo(sourcePath, mSavePath);
        }
    }

    @Override
    public int getNextDownloadIndex() {
        // Picks the first index whose finished file is absent and whose URL no slot is
        // downloading. A leftover ".tmp" does not count as finished, so that part is picked again
        // and resumed.
        for (int i = 0; i < mDownloadUrlCount; i++) {
            String downloadPath = getFilePath(i);
            File file = new File(downloadPath);
            if (!file.exists() && !hasDownload(mDownloadUrls.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sums, per part, the finished file length, or the temp length when the finished file is
     * missing or empty. Part 0 finished at 100 bytes plus part 1 with a 40-byte temp gives 140.
     */
    protected long initDownloadSize() {
        long finishedFileSize = 0;
        for (int i = 0; i < mDownloadUrlCount; i++) {
            String downloadPath = getFilePath(i);
            long fileLen = getFileLength(downloadPath);
            // 如果已经存在一个文件的就表明，当前就认为已经下载好了
            if (fileLen == 0) {
                // 有可能已经下载了temp文件
                String temp = downloadPath + TEMP_FILE_SUFFIX;
                fileLen = getFileLength(temp);
            }
            finishedFileSize += fileLen;
        }
        return finishedFileSize;
    }

    private long getFileLength(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    private boolean hasDownload(String url) {
        synchronized (mThreadList) {
            for (AbsDownloadThread t : mThreadList) {
                if (url.equals(t.mDownloadUrl)) {
                    return true;
                }
            }
            return false;
        }
    }

    private AbsDownloadThread createDownloadThread(int index, String downloadUrl, String savePath) {
        AbsDownloadThread downloadThread;
        // Without network the task fails with 10 and status 50, and a placeholder comes back so
        // the slot stays empty.
        if (mNetworkControll != null && !mNetworkControll.canDownload()) {
            // 没有网络就退出，反之继续下载
            // 10: 无网络
            mDownloadErrorCode = 10;
            // 50: 下载失败
            setDownloadStatus(50);
            notifyTaskStatusChanged();
            downloadThread = new NullDownloadThread();
        } else {
            File file = new File(savePath);
            if (!file.exists()) {
                // 如果路径上文件夹不存在就创建
                file.getParentFile().mkdirs();
            }

            downloadThread = initDownloadThread(index, downloadUrl, savePath);
        }
        return downloadThread;
    }

    /**
     * Hook for subclasses to supply a different worker while initDownloadThread still configures
     * it.
     */
    protected HttpMutilThreadDownload createDownloadThread(String downloadUrl, String savePath) {
        // http下载线程
        return new HttpMutilThreadDownload(downloadUrl, savePath, mMaxRetryTimes);
    }

    protected AbsDownloadThread initDownloadThread(int index, String downloadUrl, String savePath) {
        // http下载线程
        HttpMutilThreadDownload downloadThread = createDownloadThread(downloadUrl, savePath);
        // 注册线程监听
        downloadThread.setDownloadThreadListener(this);
        // 设置网络管理类
        downloadThread.setNetworkControll(mNetworkControll);
        // 设置下载线程池个数
        downloadThread.setMaxDownloadThread(mHttpCount);
        // 保存断点下载记录
        downloadThread.setCacheDir(mCacheDir);
        // 记录下载对应的文件，加上后缀以区别其他的下载
        downloadThread.setTempSuffix(THREAD_TEMP_FILE_SUFFIX);

        // Lets getIndexFromThread map a callback's worker back to its URL index.
        downloadThread.mId = index;// 设置下载id，以便断点下载
        if (mHeader != null) {
            downloadThread.setDownloadRequestHeader(mHeader);
        }
        return downloadThread;
    }

    /**
     * Does nothing once the task is no longer downloading. If starting throws an Error the slot is
     * reset and downloadNext tries again; the lock is reentrant, so that nested call works.
     */
    private void startThread(int postion, final AbsDownloadThread thread) {
        // 锁住线程容器，防止操作同一个数组
        synchronized (mThreadList) {
            if (isDownloading()) {
                try {
                    mThreadList.set(postion, thread);
                    thread.start();
                } catch (Error e) {
                    mThreadList.set(postion, new NullDownloadThread());
                    e.printStackTrace();
                    downloadNext();
                }
            }
        }
    }

    // ---------------------------------------------------------
    @Override
    public final void onThreadFail(AbsDownloadThread downloadThread, int errorCode) {
        // 锁住，防止回调太频繁出现并发错误
        synchronized (mThreadList) {
            // The failed worker's slot is freed; while other workers still run, the task keeps
            // going and the failed part is not restarted here.
            resetDownloadThread(downloadThread);
            if (isNullDownload()) {
            } else {
                return;
            }
        }

        // 整个下载失败
        downloadFailed(downloadThread, errorCode);
    }

    /**
     * 所有文件全部下载失败时回调
     *
     * @param downloadThread null下载失败;否则是线程的下载失败
     * @param errorCode 错误码
     */
    protected void downloadFailed(AbsDownloadThread downloadThread, int errorCode) {
        // Reached with a null thread for setup errors (code 6) or with the last failing worker.
        mDownloadErrorCode = errorCode;
        // 50: 下载失败
        setDownloadStatus(50);
        notifyTaskStatusChanged();
    }

    @Override
    public void onThreadSucess(AbsDownloadThread downloadThread) {
        // 检查文件
        if (checkFile(downloadThread)) {
            // 重命名文件
            renameFileTo(downloadThread.mSavePath);
        }
        // Freeing the slot also stops hasDownload matching this URL.
        resetDownloadThread(downloadThread);
        // 下载下一个
        downloadNext();
    }

    private void resetDownloadThread(AbsDownloadThread downloadThread) {
        synchronized (mThreadList) {
            for (int i = 0; i < mThreadList.size(); i++) {
                // Matched by identity, so a worker already replaced by clearDownloadThread leaves
                // the list untouched.
                if (mThreadList.get(i) == downloadThread) {
                    // 重置下载内容
                    mThreadList.set(i, new NullDownloadThread());
                    break;
                }
            }
        }
    }

    /**
     * Only existence is checked; subclasses may override to verify contents.
     */
    protected boolean checkFile(AbsDownloadThread downloadThread) {
        File file = new File(downloadThread.mSavePath);
        return file.exists();
    }

    @Override
    public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo responseInfo) {
        // A full, non-partial response restarts the file from zero, so the existing temp length
        // counted by initDownloadSize is subtracted. With 140 counted and a 40-byte temp, the
        // count drops to 100 before the response's downloaded size is added.
        long totalSize = responseInfo.getTotalSize();

        if (!responseInfo.isPartial()) {
            File file = new File(downloadThread.getSavePath());
            if (file.exists()) {
                // 非断点续传的响应，扣除已统计的本地文件大小
                synchronized (mSizeLock) {
                    mHasDownloadSize = mHasDownloadSize - file.length();
                }
            }
        }

        // 只有包含totalSize才设置大小
        if (mDownloadUrlCount == 1 && totalSize > 0) {
            mTotalSize = totalSize;
        }
        synchronized (mSizeLock) {
            mHasDownloadSize += responseInfo.getDownloadedSize();
        }
    }

    @Override
    public final void onDownloadSizeChanged(AbsDownloadThread downloadThread, long size) {
        long hasDownloadSize;
        synchronized (mSizeLock) {
            mHasDownloadSize += size;
            hasDownloadSize = mHasDownloadSize;
        }
        // 检测到任务被暂停，当前线程没有结束的情况
        if (!isDownloading()) {
            // If every slot is already empty, only the calling worker is left to stop; otherwise
            // stopDownload stops all workers.
            if (isNullDownload()) {
                // 空线程,只有downloadThread了
                downloadThread.stopDownload();
            } else {
                stopDownload();
            }
        } else if (isRefresh()) {
            doSizeChanged(hasDownloadSize);
        }
    }

    /**
     * Updates the timestamp only when returning true; since mLastRefreshTime starts at 0, the
     * first call always reports.
     */
    private boolean isRefresh() {
        boolean isRefresh = false;
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - mLastRefreshTime) > 200) {
            isRefresh = true;
            mLastRefreshTime = currentTimeMillis;
        }
        return isRefresh;
    }

    protected void doSizeChanged(long downloadSize) {
        mDownloadSize = downloadSize;
        // Speed is recalculated from the newly stored size before listeners are notified.
        calculationSpeed();
        notifyTaskSizeChanged();
    }

    private void calculationSpeed() {
        // 计算当前速度
        if (mCalSpeed != null) {
            mDownloadSpeed = mCalSpeed.calculation(mDownloadSize);
        }
    }

    protected void downloadFinish() {
        // 60: 下载成功
        setDownloadStatus(60);
        notifyTaskStatusChanged();

    }

    // 创建本地保存路径
    protected abstract String createSavePath();

    // 重命名最终文件，彻底去除临时后缀
    protected void renameFileTo(String sourcePath) {
        // "/d/a.apk_0.tmp" becomes "/d/a.apk_0"; paths without the suffix are left alone.
        if (sourcePath != null && sourcePath.endsWith(TEMP_FILE_SUFFIX)) {
            // 目标文件路径
            String targetPath = sourcePath.substring(0, sourcePath.lastIndexOf(TEMP_FILE_SUFFIX));
            // 重命名
            renameFileTo(sourcePath, targetPath);
        }
    }

    // 重命名文件
    protected boolean renameFileTo(String oldPath, String destPath) {
        // False when the source is missing; otherwise the result of File.renameTo.
        boolean result = false;
        File file = new File(oldPath);
        if (file.exists()) {
            result = file.renameTo(new File(destPath));
        }
        return result;
    }

    // 删除下载的所有文件,包括临时文件
    protected void deleteAllFiles() {
        // An existing save path is deleted outright. Otherwise the parent folder is scanned for
        // entries starting with "<savePath>_"; for names ending in ".tmp0" the cache entry keyed
        // by the MD5 of that path minus its last character is removed too.
        if (TextUtils.isEmpty(mSavePath)) {
            mSavePath = createSavePath();
        }
        if (!TextUtils.isEmpty(mSavePath)) {
            File file = new File(mSavePath);
            if (file.exists()) {
                // 如果文件已经完成
                FileUtils.deleteFolder(mSavePath);
            } else {
                // 查找当前目录所有文件，看是否包括临时文件
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    File[] childFiles = parentFile.listFiles();
                    if (childFiles != null && childFiles.length > 0) {
                        for (File child : childFiles) {
                            String absolutePath = child.getAbsolutePath();
                            if (absolutePath.startsWith(mSavePath + "_")) {
                                FileUtils.deleteFolder(absolutePath);
                                if (absolutePath.endsWith(TEMP_FILE_SUFFIX + THREAD_TEMP_FILE_SUFFIX)) {
                                    // 缓存也删除
                                    String urlFromKey = absolutePath.substring(0, absolutePath.length() - 1);
                                    FileCacheUtils.delete(mCacheDir, MD5Utils.encode(urlFromKey.getBytes()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 子类可以重写以便变更本地路径，比如应用资源的需要单独维护
    protected String getFilePath(int downloadIndex) {
        // A negative index returns the save path itself; "/d/a.apk" with index 2 gives
        // "/d/a.apk_2".
        if (TextUtils.isEmpty(mSavePath)) {
            mSavePath = createSavePath();
        }
        StringBuilder builder = new StringBuilder(mSavePath);
        if (downloadIndex >= 0) {
            builder.append("_").append(downloadIndex);
        }
        return builder.toString();
    }

    protected String getSuffixFilePath(String downloadPath) {
        // 加上临时文件后缀
        return downloadPath + TEMP_FILE_SUFFIX;
    }

    @Override
    public void onSpeedChaned(int speed) {
        // Called by CalcDownloadSpeed, registered in the constructor.
        mDownloadSpeed = speed;
        notifyTaskSpeedChaned();
    }

    protected abstract void downloadPrepared();

    protected int getIndexFromThread(AbsDownloadThread downloadThread) {
        // Returns -1 for a null worker.
        return downloadThread != null ? downloadThread.mId : -1;
    }

    /**
     * Hook for subclasses to pick the HTTP thread count at each downloadFile.
     */
    protected int suggestHttpThreadCount() {
        return mHttpCount;
    }

    protected AbsDownloadThread getDownloadThreadByIndex(int index) {
        AbsDownloadThread absDownloadThread = null;
        // Returns null for an index outside the slot list.
        if (index >= 0 && index < mThreadList.size()) {
            absDownloadThread = mThreadList.get(index);
        }
        return absDownloadThread;
    }

    protected int getDownloadUrlCount() {
        // Live list size, which can differ from the count captured at downloadFile if URLs change
        // later.
        return mDownloadUrls.size();
    }

    protected int getDownloadingCount() {
        // Counts slots held by real workers, under the slot lock.
        synchronized (mThreadList) {
            int downloadCount = 0;
            for (AbsDownloadThread t : mThreadList) {
                if (!(t instanceof NullDownloadThread)) {
                    downloadCount++;
                }
            }
            return downloadCount;
        }
    }

}
