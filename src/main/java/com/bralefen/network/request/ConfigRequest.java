package com.bralefen.network.request;

import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;

/**
 * A request whose reply is handed over as its text (the app's configuration).
 */
public class ConfigRequest extends HttpRequest<String> {
    public ConfigRequest(int method, String url, HttpListener<String> listener) {
        super(method, url, listener);
    }

    @Override
    protected String parse(String body) {
        return body;
    }
}
