/*
 * Turns each HttpRequest into an OkHttp call. The address is resolved against ServerConfig and the
 * parameters are copied, with the signed-in account's userid and token added. Method 1 with files
 * becomes a multipart POST, method 1 without files a form POST, and any other method a GET with
 * the parameters as its query. Calls run on OkHttp's threads. The parsed result or the error is
 * posted to the main looper, where a request cancelled by then gets onCancel instead.
 */
package com.bralefen.network;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.server.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the account SDK's requests (HttpRequest) on a worker thread and answers their listeners on
 * the main thread. The signed-in user's id and token go with each request.
 */
public class HttpClient {

	/**
	 * The signed-in user as the main screen found it at its start; requests take the account
	 * signed in now from UserManager, so a later sign-in is not overridden by these.
	 */
	public static String userId;
	public static String token;
	public static String fquc;
	public static String authToken;

	/**
	 * One shared client, so every request uses the same connection pool.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public static void addRequest(HttpRequest<?> request) {
		execute(request);
	}

	public static <T> void execute(final HttpRequest<T> request) {
		final Handler main = new Handler(Looper.getMainLooper());
		// An address starting with "http" is used as it is; anything else is taken as a path on
		// the ServerConfig server.
		HttpUrl url = HttpUrl.parse(request.url.startsWith("http") ? request.url : ServerConfig.url(request.url));
		// A copy, so adding the account values leaves the request's own map unchanged; insertion
		// order is kept.
		Map<String, String> params = new java.util.LinkedHashMap<>(request.params);
		if (UserManager.isLogin()) {
			// A userid the caller set stays, but the token is always replaced with the signed-in
			// account's.
			if (!params.containsKey("userid")) {
				params.put("userid", UserManager.getUserId());
			}
			params.put("token", UserManager.getToken());
		}
		Request.Builder builder = new Request.Builder();
		if (request.method == 1 && !request.files.isEmpty()) {
			MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.addFormDataPart(e.getKey(), e.getValue());
			}
			for (String path : request.files) {
				File f = new File(path);
				// Each file becomes its own part named "file", sent as octet-stream under its file
				// name.
				body.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
			}
			builder.url(url).post(body.build());
		} else if (request.method == 1) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				form.add(e.getKey(), e.getValue());
			}
			builder.url(url).post(form.build());
		} else {
			HttpUrl.Builder u = url.newBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				u.addQueryParameter(e.getKey(), e.getValue());
			}
			builder.url(u.build());
		}
		client.newCall(builder.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				error(main, request, new VolleyError(e));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the status is checked; on an error status it is dropped
				// and only the code is reported, e.g. "HTTP 500".
				String body = response.body() != null ? response.body().string() : "";
				if (!response.isSuccessful()) {
					error(main, request, new VolleyError("HTTP " + response.code()));
					return;
				}
				final T result;
				try {
					// parse runs on OkHttp's thread, not the main one, and any exception it throws
					// is reported as a VolleyError.
					result = request.parse(body);
				} catch (Exception e) {
					error(main, request, new VolleyError(e));
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						// Cancellation is checked on the main thread at delivery, so cancel()
						// called after the reply arrived but before this runs still yields
						// onCancel; with no listener nothing happens.
						if (request.cancelled && request.listener != null) {
							request.listener.onCancel();
						} else if (!request.cancelled && request.listener != null) {
							request.listener.onResponse(result, request);
						}
					}
				});
			}
		});
	}

	/**
	 * Delivers failures the same way: onCancel when cancelled, otherwise onErrorResponse.
	 */
	private static void error(Handler main, final HttpRequest<?> request, final VolleyError error) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (request.cancelled && request.listener != null) {
					request.listener.onCancel();
				} else if (!request.cancelled && request.listener != null) {
					request.listener.onErrorResponse(error);
				}
			}
		});
	}
}
