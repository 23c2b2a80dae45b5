package com.bralefen.network;

import android.net.Uri;

import com.velbevik.show.server.ServerConfig;

import java.util.Map;

/**
 * Builds a request address: the path of the given address on the configured server
 * (ServerConfig), with the parameters as its query.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String build(String url, Map<String, String> params) {
        Uri given = Uri.parse(url);
        String path = given.getPath() != null ? given.getPath() : "";
        Uri.Builder builder = Uri.parse(ServerConfig.url(path.startsWith("/") ? path.substring(1) : path)).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
