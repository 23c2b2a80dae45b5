package com.bralefen.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request of the account SDK that HttpClient sends: method 0 GET, 1 POST (a form, or multipart
 * when it has files), to an address (a path is taken on the server address), with its parameters;
 * the reply's text is parsed into T for the listener.
 */
public abstract class HttpRequest<T> {

	final int method;
	final String url;
	final HttpListener<T> listener;
	final Map<String, String> params = new LinkedHashMap<>();
	final List<String> files = new ArrayList<>();
	volatile boolean cancelled;

	protected HttpRequest(int method, String url, HttpListener<T> listener) {
		this.method = method;
		this.url = url;
		this.listener = listener;
	}

	public final void addParam(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public final void addFile(String path) {
		files.add(path);
	}

	public final void cancel() {
		cancelled = true;
	}

	/** Reads the reply's text; an exception counts as a bad reply. */
	protected abstract T parse(String body) throws Exception;
}
