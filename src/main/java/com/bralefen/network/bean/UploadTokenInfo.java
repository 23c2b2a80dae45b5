package com.bralefen.network.bean;

import org.json.JSONObject;

/**
 * The work the server opens for an upload (xja/work/sinit): its id, where the video is to be sent
 * and where it will play from.
 */
public class UploadTokenInfo {
	public String id;
	public String uploadurl;
	public String playurl;
	/** The cover the server keeps (xja/work/cb) and the page of the published video (xja/work/publish). */
	public String cover;
	public String pageurl;

	public static UploadTokenInfo from(JSONObject data) {
		UploadTokenInfo info = new UploadTokenInfo();
		info.id = data.optString("id");
		info.uploadurl = data.optString("uploadurl");
		info.playurl = data.optString("playurl");
		return info;
	}
}
