package com.brimevel.network;

import c.ax;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponse
{
    private final ax mResponse;

    HttpResponse(ax response)
    {
        mResponse = response;
    }

    public String getString()
    {
        String string = null;
        if (mResponse != null)
        {
            try
            {
                string = mResponse.g().string();
            }
            catch (IOException e)
            {
            }
        }

        return string;
    }

    public InputStream getByteStream()
    {
        return mResponse == null ? null : mResponse.g().byteStream();
    }

    public long getContentLength()
    {
        return mResponse == null ? 0 : mResponse.g().contentLength();
    }

    public ax getResponse()
    {
        return mResponse;
    }

}
