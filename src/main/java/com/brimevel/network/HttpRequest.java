/*
 * Holds a request's method, address and listener. onResponse is an empty hook for subclasses, and
 * failures reach the listener through postOnMain, which runs work on the main thread unless cancel
 * came first.
 */
package com.brimevel.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;

/**
 * A request of the camera API: its method and address, and the listener that gets the result.
 * The response is handed in by HttpTask; subclasses read it.
 */
public class HttpRequest
{
    private static Handler sMainHandler;

    protected final int mMethod;
    protected final String mUrl;
    protected HttpListener mListener;
    /**
     * Volatile so that a cancel from any thread is seen by the main-thread check in postOnMain.
     */
    protected volatile boolean mCanceled;

    public HttpRequest(int method, String url, HttpListener listener)
    {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void onResponse(Response response)
    {
    }

    public void onFailure(final HttpError err)
    {
        postOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                if (mListener != null)
                {
                    mListener.onFailure(err);
                }
            }
        });
    }

    public void cancel()
    {
        mCanceled = true;
    }

    protected void postOnMain(final Runnable runnable)
    {
        synchronized (HttpRequest.class)
        {
            if (sMainHandler == null)
            {
                // Created once for all requests, under the class lock, so two threads cannot each
                // make one.
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked when the task runs, not when it is posted, so a cancel between post and
                // run still drops the callback.
                if (!mCanceled)
                {
                    runnable.run();
                }
            }
        });
    }
}
