/*
 * Gets a playable address in two requests. The "play/vod" call returns a playCode, which has its
 * rate set to the requested value and becomes the URL of a second GET. When that reply's "error"
 * is 0, its "result" object is returned as a string; any exception along the way leaves the result
 * null.
 */
package com.qihoo.xstmcrack.qihoo;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class QihooVideoUrlRequest extends QihooVideoBaseRequest {

	private static final String RATE_NAME = "_rate";

	public QihooVideoUrlRequest(Context context) {
		super(context, "play/vod");
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
	
	public String requestUrl(String vid, String mediaId, String mediaRate) {
		appendGetParameter("id", vid);
		appendGetParameter("cat", "0");
		appendGetParameter("mediaid", mediaId);
		String resultStr = null;
		JSONObject map = requestGetDataJsonObject();
		if(map != null) {
			String playCode = map.optString("playCode");
			if(!TextUtils.isEmpty(playCode)) {
				buildFromUrl(changeQuality(playCode, mediaRate));
				try {
					String result = requestGetResult();
					JSONObject jsonObj = new JSONObject(result);
					int errno = jsonObj.optInt("error");
					resultStr = (errno == 0 ? jsonObj.optJSONObject("result") : null).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return resultStr;
	}

	public String changeQuality(String playCode, String mediaRate) {
		final String rateStr = RATE_NAME + "=" + mediaRate;
		// Every "_rate=" followed by word characters is replaced, so "a=1&_rate=hd" with "sd"
		// gives "a=1&_rate=sd"; without a match the rate is appended, giving "a=1&_rate=sd" from
		// "a=1".
		Pattern p = Pattern.compile(RATE_NAME + "=\\w*");
		Matcher m = p.matcher(playCode);

		StringBuilder str = new StringBuilder();
		if (m.find()) {
			str.append(m.replaceAll(rateStr));
		}else {
			str.append(playCode).append("&").append(rateStr);
		}

		return str.toString();
	}
}
