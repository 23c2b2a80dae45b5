package com.qihoo.download1;

import java.io.RandomAccessFile;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads the byte range [mFileStart, mFileEnd] (mFileEnd -1: to the end) of one URL into
 * mSavePath over HTTP: reports the response (length, total size, whether a range was served),
 * each block written, and success; a failed connection is retried up to mMaxRetryTimes times
 * from the position reached, then reported as a failure.
 */
public class HttpDownloadThread extends AbsDownloadThread {

    protected static final int ERROR_HTTP = 1;
    protected static final int ERROR_IO = 2;
    protected static final int ERROR_NETWORK = 3;

    protected int mMaxRetryTimes;
    protected volatile boolean mIsStop;
    protected HttpURLConnection mHttpConn;
    /** Where the next byte goes in the file. */
    protected long mFileOffset;
    protected INetworkControll mNetworkControll;
    private Map<String, String> mRequestHeader;
    private long mWritten;

    public HttpDownloadThread(String downloadUrl, String savePath, int maxRetryTimes) {
        super(downloadUrl, savePath);
        mMaxRetryTimes = maxRetryTimes;
        mErrorCode = NO_ERROR;
    }

    public void setNetworkControll(INetworkControll networkControll) {
        mNetworkControll = networkControll;
    }

    public void setDownloadRequestHeader(Map<String, String> header) {
        mRequestHeader = header;
    }

    public Map<String, String> getDownloadRequestHeader() {
        return mRequestHeader;
    }

    /** The file position the next request starts from. */
    long getDownloadedPosition() {
        return mFileStart + mWritten;
    }

    @Override
    protected void startDownload() {
        int tries = 0;
        while (!mIsStop) {
            if (mNetworkControll != null && !mNetworkControll.isNetworkAvailable()) {
                mErrorCode = ERROR_NETWORK;
                onDownloadError();
                return;
            }
            try {
                if (connect() && downloadFile()) {
                    onDownloadSuccess();
                }
                return;
            } catch (IOException e) {
                mErrorCode = mErrorCode == ERROR_HTTP ? ERROR_HTTP : ERROR_IO;
                if (mHttpConn != null) {
                    mHttpConn.disconnect();
                }
                if (++tries > mMaxRetryTimes) {
                    if (!mIsStop) {
                        onDownloadError();
                    }
                    return;
                }
            }
        }
    }

    /** Opens the range from the position reached; false when stopped meanwhile. */
    private boolean connect() throws IOException {
        long from = getDownloadedPosition();
        mHttpConn = (HttpURLConnection) new URL(mDownloadUrl).openConnection();
        mHttpConn.setConnectTimeout(15000);
        mHttpConn.setReadTimeout(15000);
        if (mRequestHeader != null) {
            for (Map.Entry<String, String> e : mRequestHeader.entrySet()) {
                mHttpConn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        if (from > 0 || mFileEnd > 0) {
            mHttpConn.setRequestProperty("Range", "bytes=" + from + "-" + (mFileEnd > 0 ? String.valueOf(mFileEnd) : ""));
        }
        int code = mHttpConn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            mErrorCode = ERROR_HTTP;
            throw new IOException("HTTP " + code);
        }
        boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
        long length = mHttpConn.getContentLength();
        long total = length;
        String range = mHttpConn.getHeaderField("Content-Range");
        if (partial && range != null && range.lastIndexOf('/') > 0) {
            try {
                total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                total = length;
            }
        }
        if (!partial) {
            // the whole file comes again: it is written from its start
            mFileStart = 0;
            mWritten = 0;
        }
        mFileOffset = getDownloadedPosition();
        onLengthReturned(new ResponseInfo(length, total, partial));
        return !mIsStop;
    }

    /** Writes the response body at mFileOffset; true when it was read to its end. */
    protected boolean downloadFile() throws IOException {
        InputStream input = null;
        RandomAccessFile output = null;
        try {
            input = mHttpConn.getInputStream();
            output = new RandomAccessFile(mSavePath, "rw");
            if (mFileOffset > 0) {
                output.seek(mFileOffset);
            } else {
                output.setLength(0);
            }
            byte[] bytes = new byte[1024 * 10];
            int byteRead;
            while (!mIsStop && (byteRead = input.read(bytes)) != -1) {
                output.write(bytes, 0, byteRead);
                mWritten += byteRead;
                onSizeChanged(byteRead);
            }
            return !mIsStop;
        } finally {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
            mHttpConn.disconnect();
        }
    }

    @Override
    public void stopDownload() {
        mIsStop = true;
    }
}
