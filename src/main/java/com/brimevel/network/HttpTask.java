/*
 * Binds one OkHttp Call to an HttpRequest. The call runs either asynchronously through enqueue or
 * blocking through execute. The response, or an IOException wrapped as an ERROR_DOWNLOAD
 * HttpError, is forwarded to the request. Results that arrive before setRequest is called are
 * dropped, and cancel stops both the call and the request.
 */
package com.brimevel.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class HttpTask implements Callback, IHttpTask
{
    protected HttpRequest mRequest;
    protected Call mCall;
    protected boolean execute;

    /**
     * Only the first call is accepted. Once mCall is set, later enqueues return false, so a task
     * runs at most one asynchronous call.
     */
    public boolean enqueue(Call call)
    {
        if (call != null && mCall == null)
        {
            mCall = call;
            mCall.enqueue(this);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Unlike enqueue, this replaces any earlier call without checking and blocks the current
     * thread until the response arrives.
     */
    public boolean execute(Call call)
    {
        if (call != null)
        {
            mCall = call;
            try
            {
                Response response = mCall.execute();
                if (response != null)
                {
                    onResponse(mCall, response);
                }
                // True means the call completed, whatever its HTTP status; an IOException leads to
                // onFailure and a false result.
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
    public void onFailure(Call call, IOException e)
    {
        if (mRequest != null)
        {
            mRequest.onFailure(new HttpError(e, HttpError.ErrorType.ERROR_DOWNLOAD));
        }

    }

    @Override
    public void onResponse(Call call, Response response)
    {
        if (mRequest != null)
        {
            mRequest.onResponse(response);
        }
    }

    @Override
    public void cancel()
    {
        if (mCall != null && !mCall.isCanceled())
        {
            mCall.cancel();
        }

        if (mRequest != null)
        {
            mRequest.cancel();
        }
    }

    @Override
    public boolean isCanceled()
    {

        // Reflects only the call's state, so a task whose call never started stays not canceled
        // even after cancel.
        return mCall != null && mCall.isCanceled();
    }

}
