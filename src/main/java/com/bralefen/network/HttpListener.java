package com.bralefen.network;

import com.android.volley.VolleyError;

/**
 * The answer to an HttpRequest, on the main thread: the parsed reply, or the error when there was
 * none (no connection, an HTTP error status); onCancel when the request was cancelled.
 */
public interface HttpListener<T> {

	void onResponse(T response, HttpRequest request);

	void onErrorResponse(VolleyError error);

	void onCancel();
}
