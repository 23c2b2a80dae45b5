package com.bralefen.camera.manager;

import com.android.volley.VolleyError;
import com.bralefen.camera.model.MusicCateListBean;
import com.bralefen.camera.model.MusicListBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.request.ConfigRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velbevik.show.server.ServerConfig;

/**
 * Tracks the use of the effects camera over one run of the video program.
 */
public class CameraTracker {
	private static final CameraTracker INSTANCE = new CameraTracker();

	private long startTime;

	public static CameraTracker getInstance() {
		return INSTANCE;
	}

	/** Marks the start of a run (the cover screen). */
	public void start() {
		startTime = System.currentTimeMillis();
	}

	/** The music categories (music/cate). */
	public void loadMusicInfo(MusicLoadListener<MusicCateListBean> listener) {
		request("xja/music/cate", null, null, MusicCateListBean.class, listener);
	}

	/** A page of all songs from offset (music/list). */
	public void loadMainMusic(MusicLoadListener<MusicListBean> listener, int offset) {
		request("xja/music/list", null, null, MusicListBean.class, listener, "offset", String.valueOf(offset));
	}

	/** A page of one category's songs from offset (music/catemusic). */
	public void loadCateMusic(MusicLoadListener<MusicListBean> listener, String cateId, int offset) {
		request("xja/music/catemusic", "id", cateId, MusicListBean.class, listener, "offset", String.valueOf(offset));
	}

	/** A page of the songs whose title or singer holds the keyword (music/search). */
	public void searchMusic(MusicLoadListener<MusicListBean> listener, String keyword, int offset) {
		request("xja/music/search", "keyword", keyword, MusicListBean.class, listener, "offset", String.valueOf(offset));
	}

	/**
	 * The camera API answers with the hex MD5 of its payload, then the payload
	 * {"error":0,"data":...}; a reply whose MD5 does not match or whose error is set counts as failed.
	 */
	private static <T> void request(String path, String key, String value, final Class<T> type,
			final MusicLoadListener<T> listener, String... more) {
		ConfigRequest request = new ConfigRequest(0, ServerConfig.url(path), new HttpListener<String>() {
			@Override
			public void onResponse(String response, HttpRequest request) {
				T data = null;
				try {
					if (response != null && response.length() > 32) {
						String payload = response.substring(32);
						if (response.substring(0, 32).equalsIgnoreCase(com.qihoo.utils.MD5Utils.encode(payload))) {
							JsonObject json = new Gson().fromJson(payload, JsonObject.class);
							if (json.get("error").getAsInt() == 0) {
								data = new Gson().fromJson(json.get("data"), type);
							}
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				if (data != null) {
					listener.onLoaded(data);
				} else {
					listener.onFailed();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onFailed();
			}

			@Override
			public void onCancel() {
			}
		});
		if (key != null) {
			request.addParam(key, value);
		}
		for (int i = 0; i + 1 < more.length; i += 2) {
			request.addParam(more[i], more[i + 1]);
		}
		HttpClient.execute(request);
	}
}
