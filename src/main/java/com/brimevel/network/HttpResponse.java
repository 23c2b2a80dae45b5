/*
 * Wraps an OkHttp Response and reads its body as text, as a stream or as a length, treating a null
 * response as empty.
 */
package com.brimevel.network;

import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponse
{
    private final Response mResponse;

    HttpResponse(Response response)
    {
        mResponse = response;
    }

    /**
     * An OkHttp body can be read only once, so use either getString or getByteStream on one
     * response. An IOException while reading yields null.
     */
    public String getString()
    {
        String string = null;
        if (mResponse != null)
        {
            try
            {
                string = mResponse.body().string();
            }
            catch (IOException e)
            {
            }
        }

        return string;
    }

    public InputStream getByteStream()
    {
        return mResponse == null ? null : mResponse.body().byteStream();
    }

    /**
     * Returns 0 for a null response, while OkHttp reports -1 for a body of unknown length.
     */
    public long getContentLength()
    {
        return mResponse == null ? 0 : mResponse.body().contentLength();
    }

    public Response getResponse()
    {
        return mResponse;
    }

}
