package com.bralefen.usersdk.net.request;

import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;

/**
 * A request of the account SDK whose reply the listener reads as text.
 */
public class UserRequest<T> extends HttpRequest<T> {

	public UserRequest(int method, String url, HttpListener<T> listener) {
		super(method, url, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected T parse(String body) {
		return (T) body;
	}
}
