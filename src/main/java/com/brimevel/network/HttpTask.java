package com.brimevel.network;

import c.ax;
import c.g;
import c.h;

import java.io.IOException;

public class HttpTask implements h, IHttpTask
{
    protected HttpRequest mRequest;
    protected g mCall;
    protected boolean execute;

    public boolean enqueue(g call)
    {
        if (call != null && mCall == null)
        {
            mCall = call;
            mCall.a(this);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean execute(g call)
    {
        if (call != null)
        {
            mCall = call;
            try
            {
                ax response = mCall.a();
                if (response != null)
                {
                    onResponse(mCall, response);
                }
                return true;
            }
            catch (IOException e)
            {
                onFailure(mCall, e);
            }
        }
        return false;
    }

    public void setRequest(HttpRequest request)
    {
        mRequest = request;
    }

    public HttpRequest getRequest()
    {
        return mRequest;
    }

    @Override
    public void onFailure(g call, IOException e)
    {
        if (mRequest != null)
        {
            mRequest.onFailure(new HttpError(e, HttpError.ErrorType.ERROR_DOWNLOAD));
        }

    }

    @Override
    public void onResponse(g call, ax response)
    {
        if (mRequest != null)
        {
            mRequest.onResponse(response);
        }
    }

    @Override
    public void cancel()
    {
        if (mCall != null && !mCall.c())
        {
            mCall.b();
        }

        if (mRequest != null)
        {
            mRequest.cancel();
        }
    }

    @Override
    public boolean isCanceled()
    {

        return mCall != null && mCall.c();
    }

}
