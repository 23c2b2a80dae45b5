package com.brimevel.network.Request;

import c.ah;
import c.at;

import d.aa;
import d.f;
import d.h;
import d.p;

import java.io.File;
import java.io.InputStream;

public class ProgressRequestBody extends at
{
    public interface ProgressRequestListener
    {
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    private int buflength = 1024;
    private ah contentType;
    private File file;
    private long length;
    private ProgressRequestListener mListener;
    private long mProgress;
    private InputStream inputStream;

    public ProgressRequestBody(ah contentType, File file)
    {
        this.contentType = contentType;
        this.file = file;
    }

    public ProgressRequestBody(ah contentType, File file, ProgressRequestListener listener)
    {
        this.contentType = contentType;
        this.file = file;
        if (file != null)
        {
            length = file.length();
        }
        this.mListener = listener;
    }

    public ProgressRequestBody(ah contentType, InputStream inputStream, long length, ProgressRequestListener listener)
    {
        this.contentType = contentType;
        this.inputStream = inputStream;
        this.mListener = listener;
        this.length = length;
    }

    @Override
    public ah contentType()
    {
        return contentType;
    }

    @Override
    public void writeTo(h sink)
    {
        try
        {
            mProgress = 0;


            aa source = null;
            if (file != null && file.exists())
            {
                source = p.a(file);
            }
            if (inputStream != null)
            {
                source = p.a(inputStream);
            }
            if (source != null)
            {
                f buffer = new f();
                for (long readCount; (readCount = source.read(buffer, buflength)) != -1; )
                {
                    sink.a(buffer, readCount);
                    //更新进度
                    if (mListener != null)
                    {
                        mProgress = mProgress + readCount;
                        mListener.onRequestProgress(mProgress, contentLength(), mProgress == contentLength());
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public long contentLength()
    {
        return length;
    }
}
