/*
 * Chains the detail and play requests. The detail reply supplies the mediaId and title, the play
 * request returns raw play info, and changeData reshapes that into a flat JSON object carrying the
 * title. It returns null when the detail has no mediaId, when the play request yields nothing, or
 * when any step throws.
 */
package com.qihoo.xstmcrack.qihoo;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QihooVideoUrlUtils {

	public static String requestData(Context context, String vid, int cid, String mediaRate) {
		QihooVideoDetailRequest.DetailModel model = null;
		try {
			QihooVideoDetailRequest dr = new QihooVideoDetailRequest(context);
			model = dr.requestUrl(vid, cid);
			// The play request needs the mediaId, so an empty mediaId stops here with null.
			if(model != null && !TextUtils.isEmpty(model.mediaId)) {
				return changeData(new QihooVideoUrlRequest(context).requestUrl(vid, model.mediaId, mediaRate), model.title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String changeData(String srcDataStr, String name) {
		String destValue = null;
		if(!TextUtils.isEmpty(srcDataStr)) {
			try {
				JSONObject destData = new JSONObject();
				JSONObject srcData = new JSONObject(srcDataStr);
				
				destData.put("title", name);
				// "drag" and "isrange" are fixed values, not read from the reply.
				destData.put("drag", "http");
				destData.put("range", srcData.optString("range"));
				destData.put("duration", srcData.optInt("duration"));
				destData.put("bytes", srcData.optInt("bytes"));
				destData.put("ref", srcData.optString("ref"));
				destData.put("site", srcData.optString("site"));
				
				// The list of key/value objects is folded into one object:
				// [{"key":"hd","value":"1"}] becomes {"hd":"1"}, and a later duplicate key
				// overwrites an earlier one.
				JSONArray quality = srcData.optJSONArray("quality");
				if(quality != null && quality.length() > 0) {
					JSONObject qualityObj = new JSONObject();
					for(int i=0; i<quality.length(); i++) {
						JSONObject qualityInfo = quality.optJSONObject(i);
						qualityObj.put(qualityInfo.optString("key"), qualityInfo.optString("value"));
					}
					destData.put("quality", qualityObj);
				}
				// The current quality becomes a one-entry object built the same way.
				JSONObject currqua = srcData.optJSONObject("currqua");
				if(currqua != null) {
					JSONObject currquaObj = new JSONObject();	
					currquaObj.put(currqua.optString("key"), currqua.optString("value"));
					destData.put("currqua", currquaObj);
				}
				
				destData.put("videos", srcData.optJSONArray("videos"));
				destData.put("isrange", true);
				// True only when "stype" is exactly "m3u8".
				destData.put("isM3U8", "m3u8".equals(srcData.optString("stype")));
				
				destValue = destData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return destValue;
	}

}
