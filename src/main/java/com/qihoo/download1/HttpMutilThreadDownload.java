/*
 * Downloads one URL either through the inherited single-connection path or by splitting it into
 * byte-range segments that several threads write into one temporary file. A segmented start first
 * sends a probe request. Its response either forces a fallback to the single-connection path or
 * supplies the total size used to build or restore the segments, which are then handed to range
 * threads. Segment progress lives in one DownloadSegmentInfo shared by every callback and is saved
 * to a cache keyed by the save path so a later run can resume. When no segment is left unclaimed
 * and no thread is running, the temporary file is renamed to the save path.
 */
package com.qihoo.download1;

import android.text.TextUtils;

import com.qihoo.download1.utils.CacheManager;
import com.qihoo.download1.utils.FileUtils;
import com.qihoo.download1.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HttpMutilThreadDownload extends HttpDownloadThread implements AbsDownloadThread.IDownloadThreadListener {

    private static final String TAG = "HttpMutilThreadDownload";
    /**
     * Threads currently running, each tagged with its segment index in mId; every access
     * synchronizes on this list.
     */
    private List<HttpDownloadThread> mMutilDownloadThreads;
    
    private String mSuffix;
    /**
     * Values above one choose the segmented path; it is forced back to one when the server does
     * not return partial content.
     */
    private int mDownloadThreadCount;
    /**
     * True until the first partial response arrives, so only that response sets up the segments.
     */
    private boolean isCheckRange;
    /**
     * Bytes already present from a resumed run, reported together with the total length.
     */
    private long mFinishedSize;
    private DownloadSegmentInfo mDownloadInfo;
    /**
     * Nominal bytes per segment; counting segments for a file over 400 MB switches it to 50 MB
     * whatever was set before.
     */
    private long mSegmentLength;
    private int mSegmentCount;
    private long mContentLength;
    private long mLastRefreshTime;
    private String mCacheFileName;

    private static final int DEFAULT_SEGMENT_SIZE = 30 * 1024 * 1024;
    private static final int DEFAULT_SEGMENT_MAX_SIZE = 50 * 1024 * 1024;
    private static final long VIDEO_SIZE_400 = 400L * 1024 * 1024;
    private static final int DEFAULT_THREADS_COUNT = 1;

    public HttpMutilThreadDownload(String downloadUrl, String savePath, int maxRetryTimes) {
        super(downloadUrl, savePath, maxRetryTimes);
        mDownloadThreadCount = DEFAULT_THREADS_COUNT;
        mMutilDownloadThreads = new ArrayList<HttpDownloadThread>();
        isCheckRange = true;
        mSavePath = savePath;
        mDownloadUrl = downloadUrl;
        mSegmentLength = DEFAULT_SEGMENT_SIZE;
    }

    /**
     * Read by startDownload, stopDownload and every callback to choose single or segmented mode,
     * so set it before starting.
     */
    public void setMaxDownloadThread(int count) {
        mDownloadThreadCount = count;
    }

    @Override
    protected void startDownload() {
        if (mDownloadThreadCount == 1) {
            super.startDownload();
        } else {
            isCheckRange = true;
            startHttpDownloadThread(mSavePath, 0, -1);
        }
    }

    /**
     * A missing or non-partial response means byte ranges are not honored, so every thread is
     * stopped, the saved segment cache and temporary file are removed, and the download restarts
     * on a single connection. Otherwise the first response supplies the total size, the probe
     * thread is dropped and stopped, and download() starts the segment threads.
     */
    @Override
    public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo info) {
        if (mDownloadThreadCount > 1) {
            if (info == null || !info.isPartial()) {
                mDownloadThreadCount = 1;
                stopHttpThread();
                if (mDownloadInfo != null) {
                    mDownloadInfo.setStop(true);
                }
                CacheManager.delete(mCacheDir, mCacheFileName);
                FileUtils.deleteFile(getRandomFilePath());
                super.startDownload();
                return;
            }

            if (isCheckRange) {
                isCheckRange = false;
                // 取得totalSize之后，启动多线程下载
                initMutiThreadDownload(info.getTotalSize());
                // Reporting the resumed byte count makes progress continue from where the cached
                // run stopped.
                info.setDownloadedSize(mFinishedSize);
                onLengthReturned(info);
                synchronized (mMutilDownloadThreads) {
                    mMutilDownloadThreads.remove(downloadThread);
                }
                downloadThread.stopDownload();
                download();
            }
        } else {
            onLengthReturned(info);
        }
    }

    /**
     * Order matters: the segment count needs mContentLength, and initFinishedSize reads the
     * segments that initSegmentInfo created or restored.
     */
    private void initMutiThreadDownload(long contentLength) {
        mContentLength = contentLength;
        mSegmentCount = calSegmentCount(mContentLength);
        initSegmentInfo(mSegmentCount);
        mFinishedSize = initFinishedSize();
    }

    /**
     * Finished segments get no thread; all range threads write into the shared temporary file, and
     * mId lets hasDownload and onDownloadSizeChanged map a thread back to its segment.
     */
    private void startRandomHttpDownloadThread(int threadId) {
        if (mDownloadInfo != null) {
            DownloadSegmentInfo.SegmentInfo info = mDownloadInfo.getSegmentInfo(threadId);
            if (info != null) {
                if (!info.isFinished()) {
                    RandomHttpDownloadThread downloadThread = new RandomHttpDownloadThread(mDownloadUrl, getRandomFilePath(), mMaxRetryTimes);
                    downloadThread.mId = threadId;
                    startDownloadThread(downloadThread, info.mStartPosition, info.mEndPosition);
                }
            }
        }
    }

    private void startHttpDownloadThread(String filePath, long startPosition, long endPosition) {
        HttpDownloadThread download = new HttpDownloadThread(mDownloadUrl, filePath, mMaxRetryTimes);
        startDownloadThread(download, startPosition, endPosition);
    }

    /**
     * After a stop request the configured thread is neither tracked nor started.
     */
    private void startDownloadThread(HttpDownloadThread downloadThread, long startPosition, long endPosition) {
        downloadThread.setDownloadPostion(startPosition, endPosition);
        downloadThread.setDownloadThreadListener(this);
        downloadThread.setNetworkControll(mNetworkControll);
        downloadThread.setDownloadRequestHeader(getDownloadRequestHeader());
        if (!mIsStop) {
            synchronized (mMutilDownloadThreads) {
                mMutilDownloadThreads.add(downloadThread);
            }
            downloadThread.start();
        }
    }

    @Override
    public void stopDownload() {
        mIsStop = true;
        if (mDownloadThreadCount == 1) {
            super.stopDownload();
        } else {
            stopHttpThread();
        }
    }

    private void stopHttpThread() {
        synchronized (mMutilDownloadThreads) {
            for (HttpDownloadThread thread : mMutilDownloadThreads) {
                thread.stopDownload();
            }
            mMutilDownloadThreads.clear();
        }
    }

    /**
     * Records the bytes against the reporting thread's segment, forwards them to the shared size
     * counter and saves the segment state at most about every 300 ms; after a stop request it
     * stops the reporting thread instead.
     */
    @Override
    public void onDownloadSizeChanged(AbsDownloadThread downloadThread, long size) {
        if (mDownloadInfo != null) {
            mDownloadInfo.updateSegmentInfo(downloadThread.mId, size);
        }
        super.onSizeChanged(size);
        if (!mIsStop) {
            if (isRefresh()) {
                saveSegmentInfo(mCacheDir, mCacheFileName);
            }
        } else {
            downloadThread.stopDownload();
        }
    }

    /**
     * Runs once. It resumes from the cache named by the MD5 of the save path only when the cache
     * is non-empty, the temporary file still exists and deserialization succeeds. A cache without
     * its temporary file is deleted, and any other case builds fresh segments.
     */
    private void initSegmentInfo(int segmentCount) {
        if (mDownloadInfo == null) {
            mDownloadInfo = new DownloadSegmentInfo(segmentCount);

            // 设置CacheFileName
            mCacheFileName = MD5Utils.encode(mSavePath.getBytes());

            // 读取缓存信息
            boolean isResume = false;
            String cacheContent = CacheManager.read(mCacheDir, mCacheFileName, false);
            if (!TextUtils.isEmpty(cacheContent)) {
                File randomFile = new File(getRandomFilePath());
                if (randomFile.exists()) {
                    isResume = mDownloadInfo.deserialize(cacheContent);
                } else {
                    CacheManager.delete(mCacheDir, mCacheFileName);
                }
            }
            if (!isResume) {
                createSegmentInfo(segmentCount);
            }
        }
    }

    /**
     * Synchronized on this object so callbacks from several threads write the cache one at a time;
     * nothing is written after a stop or when serialization yields empty text.
     */
    synchronized public void saveSegmentInfo(final String dir, final String fileName) {
        if (!mIsStop && mDownloadInfo != null) {
            String data = mDownloadInfo.serialization();
            if (!TextUtils.isEmpty(data)) {
                CacheManager.write(dir, fileName, data);
            }
        }
    }

    /**
     * Returns true at most once per 300 ms window; the first call passes because mLastRefreshTime
     * starts at zero.
     */
    private boolean isRefresh() {
        long current = System.currentTimeMillis();
        if (current - mLastRefreshTime > 300) {
            mLastRefreshTime = current;
            return true;
        }
        return false;
    }

    /**
     * A failed thread is only dropped while others still run; the whole download reports an error
     * when the last running thread fails.
     */
    @Override
    public void onThreadFail(AbsDownloadThread downloadThread, int errorCode) {
        synchronized (mMutilDownloadThreads) {
            mMutilDownloadThreads.remove(downloadThread);
            if (mMutilDownloadThreads.size() > 0) {
                return;
            }
        }
        mErrorCode = errorCode;
        super.onDownloadError();
    }

    /**
     * Each finished thread frees a slot, which download() fills with the next pending segment, or
     * it completes the download.
     */
    @Override
    public void onThreadSucess(AbsDownloadThread downloadThread) {
        synchronized (mMutilDownloadThreads) {
            if (mMutilDownloadThreads.contains(downloadThread)) {
                mMutilDownloadThreads.remove(downloadThread);
            }
            download();
        }
    }

    /**
     * The temporary file is renamed only when every segment is marked finished; otherwise the run
     * ends in an error.
     */
    private void downloadFinish() {
        if (checkSegmentFinish()) {
            // 清空缓存数据，将数据文件命名为正式文件
            CacheManager.delete(mCacheDir, mCacheFileName);
            File file = new File(getRandomFilePath());
            file.renameTo(new File(mSavePath));
            super.onDownloadSuccess();
        } else {
            super.onDownloadError();
        }
    }

    private boolean checkSegmentFinish() {
        if (mDownloadInfo != null) {
            for (int i = 0; i < mSegmentCount; i++) {
                if (!mDownloadInfo.checkFinishByIndex(i)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The shared temporary file is the save path plus the suffix set through setTempSuffix.
     */
    private String getRandomFilePath() {
        return mSavePath + mSuffix;
    }

    public void setTempSuffix(String suffix) {
        mSuffix = suffix;
    }

    /**
     * Example with the default 30 MB length: 100 MB gives 3 full segments plus a 10 MB remainder,
     * so 4. A 95 MB file leaves exactly 5 MB, which is not more than 5 MB, so it gets 3 segments
     * and the last absorbs the rest. A 4 MB file gives 0, which is raised to 1.
     */
    private int calSegmentCount(long totalSize) {
        if (totalSize > VIDEO_SIZE_400) {
            mSegmentLength = DEFAULT_SEGMENT_MAX_SIZE;
        }
        int segmentCount = (int) (totalSize / mSegmentLength);
        // a remainder larger than 5MB gets a segment of its own
        if (totalSize % mSegmentLength > 5 * 1024 * 1024) {
            segmentCount++;
        }
        if (segmentCount <= 0) {
            segmentCount = 1;
        }
        return segmentCount;
    }

    /**
     * Starts threads until the running count reaches mDownloadThreadCount, each on the lowest
     * unfinished segment no thread holds. When none is left it finishes only if no thread is still
     * running, so the last thread to succeed triggers the rename.
     */
    protected void download() {
        synchronized (mMutilDownloadThreads) {
            for (int count = mMutilDownloadThreads.size(); count < mDownloadThreadCount; ++count) {
                int index = getNextDownloadIndex();
                if (index != -1) {
                    startRandomHttpDownloadThread(index);
                } else {
                    if (mMutilDownloadThreads.isEmpty()) {
                        downloadFinish();
                    }
                    return;
                }
            }
        }
    }

    /**
     * With segment length L, segment i covers bytes i*L through i*L+L-1, and the last one ends at
     * contentLength-1. For example, 95 MB with L = 30 MB gives the last segment 60 MB up to 95 MB
     * minus one byte.
     */
    private void createSegmentInfo(int segmentCount) {
        if (mDownloadInfo != null) {
            for (int i = 0; i < segmentCount; i++) {
                long startPosition = i * mSegmentLength;
                long endPosition = startPosition + mSegmentLength - 1;
                if (mSegmentCount == i + 1) {
                    endPosition = mContentLength - 1;
                }
                mDownloadInfo.addSegmentInfo(i, startPosition, endPosition);
            }
        }
    }

    /**
     * Returns -1 when every segment is finished or already held by a running thread.
     */
    private int getNextDownloadIndex() {
        if (mDownloadInfo != null) {
            for (int i = 0; i < mSegmentCount; i++) {
                if (!mDownloadInfo.checkFinishByIndex(i) && !hasDownload(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean hasDownload(int id) {
        synchronized (mMutilDownloadThreads) {
            for (HttpDownloadThread down : mMutilDownloadThreads) {
                if (down.mId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts resumed bytes as the distance between each segment's stored start and its nominal
     * start index*mSegmentLength; segment 1 restored with start 40 MB and L = 30 MB contributes 10
     * MB.
     */
    private long initFinishedSize() {
        long size = 0;
        if (mDownloadInfo != null) {
            for (int i = 0; i < mSegmentCount; i++) {
                DownloadSegmentInfo.SegmentInfo info = mDownloadInfo.getSegmentInfo(i);
                if (info != null) {
                    size += info.mStartPosition - (info.mIndex * mSegmentLength);
                }
            }
        }
        return size;
    }

    /**
     * Zero or negative lengths are ignored and keep the current value.
     */
    public void setSegmentLength(long length) {
        if (length > 0) {
            mSegmentLength = length;
        }
    }
}
