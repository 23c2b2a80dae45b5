package com.bralefen.video.net;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.usersdk.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevik.show.server.ServerConfig;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request to the video program's server: method 0 is a GET, 1 a POST of the parameters, to
 * "video/" + path on the server address (ServerConfig). The signed-in user's id and token go with
 * every request. The reply {"errno":0,"errmsg":"","data":...} comes to the listener on the main
 * thread: data as the listener's type on errno 0, else errno and errmsg (-1: no reply).
 */
public class ApiRequest<T> {

	/** Answer of a request; T is the type its data is read as. */
	public interface Listener<T> {
		void onResponse(T data);

		void onError(int errno, String errmsg);
	}

	private static final OkHttpClient client = new OkHttpClient();

	private final int method;
	private final String path;
	private final Listener<T> listener;
	private final Map<String, String> params = new LinkedHashMap<>();
	private Call call;
	private Handler mainHandler;

	public ApiRequest(int method, String path, Listener<T> listener) {
		this.method = method;
		this.path = path;
		this.listener = listener;
	}

	public final void addParam(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public final void send() {
		execute();
	}

	public final void execute() {
		Map<String, String> all = new LinkedHashMap<>(params);
		if (UserManager.isLogin()) {
			if (!all.containsKey("userid")) {
				all.put("userid", UserManager.getUserId());
			}
			all.put("token", UserManager.getToken());
		}
		HttpUrl url = HttpUrl.parse(ServerConfig.url("video/" + path));
		Request.Builder builder = new Request.Builder();
		if (method == 1) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> e : all.entrySet()) {
				form.add(e.getKey(), e.getValue());
			}
			builder.url(url).post(form.build());
		} else {
			HttpUrl.Builder u = url.newBuilder();
			for (Map.Entry<String, String> e : all.entrySet()) {
				u.addQueryParameter(e.getKey(), e.getValue());
			}
			builder.url(u.build());
		}
		mainHandler = new Handler(Looper.getMainLooper());
		call = client.newCall(builder.build());
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call c, IOException e) {
				deliverError(-1, String.valueOf(e.getMessage()));
			}

			@Override
			public void onResponse(Call c, Response response) throws IOException {
				String body = response.body() != null ? response.body().string() : "";
				try {
					JsonObject json = JsonParser.parseString(body).getAsJsonObject();
					int errno = json.has("errno") ? json.get("errno").getAsInt() : -1;
					if (errno != 0) {
						deliverError(errno, json.has("errmsg") ? json.get("errmsg").getAsString() : "");
						return;
					}
					JsonElement data = json.get("data");
					final T result = data == null || data.isJsonNull() ? null
							: new Gson().<T>fromJson(data, dataType());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (call != null && !call.isCanceled() && listener != null) {
								listener.onResponse(result);
							}
						}
					});
				} catch (RuntimeException e) {
					deliverError(-1, "bad reply");
				}
			}
		});
	}

	public final void cancel() {
		if (call != null) {
			call.cancel();
		}
	}

	private void deliverError(final int errno, final String errmsg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (call != null && !call.isCanceled() && listener != null) {
					listener.onError(errno, errmsg);
				}
			}
		});
	}

	/** The T of the listener's class (Listener<T>), JsonElement where it names none. */
	private Type dataType() {
		for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Listener.class) {
					return ((ParameterizedType) t).getActualTypeArguments()[0];
				}
			}
		}
		return JsonElement.class;
	}
}
