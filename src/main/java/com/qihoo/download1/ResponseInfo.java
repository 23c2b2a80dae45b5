/*
 * Carries what a response reported: content length, total size and whether it was partial, plus a
 * downloaded size filled in later.
 */
package com.qihoo.download1;

public class ResponseInfo {
    private long          mContentLength;
    private long          mTotalSize;
    private boolean       mIsPartial;
    private long          mDownloadedSize;
    
    
    public ResponseInfo(long contentLength, long totalSize, boolean isPartial) {
        mContentLength = contentLength;
        mTotalSize = totalSize;
        mIsPartial = isPartial;
    }

    public long getContetLength() {
        return mContentLength;
    }

    public long getTotalSize() {
        return mTotalSize;
    }
    
    /**
     * When this is false for a segmented download, HttpMutilThreadDownload falls back to a single
     * connection.
     */
    public boolean isPartial() {
        return mIsPartial;
    }
    
    void setIsPartial(boolean isPartial) {
        mIsPartial = isPartial;
    }
    
    public long getDownloadedSize() {
        return mDownloadedSize;
    }
    
    /**
     * Set to the bytes already present from a resumed run before the info is passed to
     * onLengthReturned.
     */
    void setDownloadedSize(long downloadedSize) {
        mDownloadedSize = downloadedSize;
    }
    
    @Override
    public String toString() {
        return " mContentLength: " + mContentLength + ", mTotalSize: " + mTotalSize + ", mIsPartial: " + mIsPartial;
    }
}
