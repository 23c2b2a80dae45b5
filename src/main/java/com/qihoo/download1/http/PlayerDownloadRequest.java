/*
 * Asks the "player" path, with method player.download, for the download URL of a native library of
 * a given version and CPU type. The answer is the "url" field of the unwrapped data object, or
 * null.
 */
package com.qihoo.download1.http;

import org.json.JSONObject;

public class PlayerDownloadRequest extends BaseQihooRequest {

	public static class PlayerDownloadParam {
		public String so_ver;
		public String so_type;
	}

	public PlayerDownloadRequest() {
		super(null, "player");
	}

	@Override
	protected Object doInBackground(Object... params) {
		String downloadUrl = null;
		// Only the first parameter is read. Any other type leaves the result null.
		if (params != null && params[0] instanceof PlayerDownloadParam) {
			PlayerDownloadParam param = (PlayerDownloadParam) params[0];
			appendGetParameter("method", "player.download");
			appendGetParameter("so_ver", param.so_ver);
			appendGetParameter("so_type", param.so_type);
			JSONObject jsonObj = requestGetDataJsonObject();
			if (jsonObj != null) {
				// optString gives "" when "url" is absent, so an empty non-null string can be
				// returned.
				downloadUrl = jsonObj.optString("url");
			}
		}
		return downloadUrl;
	}

}
