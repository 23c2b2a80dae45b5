/*
 * Callback pair that receives either a response of type T or an HttpError.
 */
package com.brimevel.network;

public interface HttpListener<T>
{
    public void onResponse(T response);

    public void onFailure(HttpError err);
}
