/*
 * Downloads one byte range into a file shared with other range threads, writing the response body
 * from mFileOffset onward instead of from the file start.
 */
package com.qihoo.download1;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomHttpDownloadThread extends HttpDownloadThread {
    private static final String TAG = "RandomHttpDownloadThread";
    private long mDownloadSize;
    
    public RandomHttpDownloadThread(String downloadUrl, String savePath, int maxRetryTimes) {
        super(downloadUrl, savePath, maxRetryTimes);
    }

    /**
     * Position reached so far: the range start plus the bytes this thread has written.
     */
    @Override
    long getDownloadedPosition() {
        return mFileStart + mDownloadSize;
    }
    
    /**
     * Mode rwd makes each write reach storage synchronously. Bytes are reported through
     * onSizeChanged after each chunk of up to 10 KB is written. Returns true only when the stream
     * ended without a stop request; errors while closing or disconnecting in cleanup are ignored.
     */
    @Override
    protected boolean downloadFile() throws IOException {
        InputStream input = null;
        RandomAccessFile randomAccessFile = null;
        try {
            input = mHttpConn.getInputStream();
            randomAccessFile = new RandomAccessFile(mSavePath, "rwd");
            randomAccessFile.seek(mFileOffset);
            byte[] bytes = new byte[1024 * 10];
            int byteRead = 0;
            while (!mIsStop && (byteRead = input.read(bytes)) != -1) {
                if (!mIsStop) {
                    randomAccessFile.write(bytes, 0, byteRead);
                    onSizeChanged(byteRead);
                    mDownloadSize += byteRead;
                }
            }
            return !mIsStop;
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                if (input != null) {
                    input.close();
                }
                if (mHttpConn != null) {
                    mHttpConn.disconnect();
                }
            } catch (IOException e) {
            }
        }
    }
}
