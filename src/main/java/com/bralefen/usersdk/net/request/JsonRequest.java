package com.bralefen.usersdk.net.request;

import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;

import org.json.JSONObject;

/**
 * A GET of the account SDK whose reply the listener gets as a JSON object.
 */
public class JsonRequest extends HttpRequest<JSONObject> {

	public JsonRequest(String url, HttpListener<JSONObject> listener) {
		super(0, url, listener);
	}

	@Override
	protected JSONObject parse(String body) throws Exception {
		return new JSONObject(body);
	}
}
