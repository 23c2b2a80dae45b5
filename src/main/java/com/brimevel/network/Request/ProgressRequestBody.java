/*
 * OkHttp request body that streams a file or an InputStream into the sink in reads of up to 1024
 * bytes. After each read it reports the running byte count to the listener. contentLength returns
 * the length fixed at construction, either the file size or the caller's value, and done is
 * signaled when the count reaches it.
 */
package com.brimevel.network.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.InputStream;

public class ProgressRequestBody extends RequestBody
{
    public interface ProgressRequestListener
    {
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    /**
     * Upper bound for each read; okio may return fewer bytes.
     */
    private int buflength = 1024;
    private MediaType contentType;
    private File file;
    /**
     * The file size, the caller's value for a stream, or 0 when the file is null.
     */
    private long length;
    private ProgressRequestListener mListener;
    private long mProgress;
    private InputStream inputStream;

    public ProgressRequestBody(MediaType contentType, File file)
    {
        this.contentType = contentType;
        this.file = file;
        if (file != null)
        {
            // The size is taken now, so a file that changes before writeTo no longer matches
            // contentLength.
            length = file.length();
        }
    }

    public ProgressRequestBody(MediaType contentType, File file, ProgressRequestListener listener)
    {
        this.contentType = contentType;
        this.file = file;
        if (file != null)
        {
            length = file.length();
        }
        this.mListener = listener;
    }

    public ProgressRequestBody(MediaType contentType, InputStream inputStream, long length, ProgressRequestListener listener)
    {
        this.contentType = contentType;
        this.inputStream = inputStream;
        this.mListener = listener;
        this.length = length;
    }

    @Override
    public MediaType contentType()
    {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink)
    {
        try
        {
            // Reset so that a body written again, e.g. on a retry, reports progress from zero.
            mProgress = 0;


            Source source = null;
            if (file != null && file.exists())
            {
                source = Okio.source(file);
            }
            if (inputStream != null)
            {
                source = Okio.source(inputStream);
            }
            if (source != null)
            {
                try
                {
                    Buffer buffer = new Buffer();
                    // read returns -1 at the end of the source, and each chunk moves to the sink
                    // at once.
                    for (long readCount; (readCount = source.read(buffer, buflength)) != -1; )
                    {
                        sink.write(buffer, readCount);
                        //更新进度
                        if (mListener != null)
                        {
                            mProgress = mProgress + readCount;
                            // done needs an exact match. e.g. a 2500-byte file reports 1024, 2048
                            // and 2500, and only the last is done; a supplied length that differs
                            // never reports done.
                            mListener.onRequestProgress(mProgress, contentLength(), mProgress == contentLength());
                        }
                    }
                }
                finally
                {
                    // The stream is left open for whoever passed it in; only a file source opened
                    // here is closed.
                    if (inputStream == null)
                    {
                        source.close();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures are only logged and writeTo returns normally, so OkHttp sees a body that
            // ended early instead of an exception.
            e.printStackTrace();
        }
    }

    @Override
    public long contentLength()
    {
        return length;
    }
}
