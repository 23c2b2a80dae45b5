/*
 * Fetches JSON from the server for one path name and unwraps its payload. The path given to the
 * constructor, or later to setRequestPathName, becomes the request URL through build360VideoUrl. A
 * caller-supplied URL can be used instead. The raw GET or POST text goes through parseJSONObject.
 * The private helpers then return the value at "data" inside "data", or null when either level is
 * missing.
 */
package com.qihoo.download1.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.xstmcrack.httpservices.XstmBaseRequest;
import com.velbevik.show.server.ServerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseQihooRequest extends XstmBaseRequest {

	/**
	 * Path segment that build360VideoUrl turns into the URL. It is changed only by the constructor
	 * and setRequestPathName.
	 */
	private String method = "";

	public BaseQihooRequest(Context context, String pathName) {
		super(context);
		method = pathName;
	}

	void setRequestPathName(String pathName) {
		method = pathName;
	}

	/**
	 * Returns the channel meta-data value as a string, falling back to reading it as an int when
	 * it is stored as a number. If the package lookup throws, it returns "". If the key is absent,
	 * getInt yields 0, so the result is "0".
	 */
	public String getAppChannel(){
		String channel = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			if (channel == null)
				channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;

	}

	protected void build360VideoUrl() {
		// For the path "player", the URL is ServerConfig.url("player/").
		buildFromUrl(ServerConfig.url(method + "/"));
	}

	/**
	 * Uses the caller's URL in place of the path name, but is still sent through the zip GET call.
	 */
	public String requestQihooGetResult(String url) {
		buildFromUrl(url);
		return super.requestZipGetResult();
	}

	public String requestQihooZipGetResult() {
		return requestQihooZipGetResult(true);
	}

	/**
	 * Passing false skips rebuilding, so the URL already held by the request is used as is.
	 */
	public String requestQihooZipGetResult(boolean isBuild) {
		if (isBuild)
			build360VideoUrl();
		return super.requestZipGetResult();
	}

	public String requestQihooPostResult(String url) {
		buildFromUrl(url);
		return super.requestPostResult();
	}

	public JSONArray requestGetDataJsonArray() {
		return executeDataJsonArray(parseJSONObject(requestQihooZipGetResult()));
	}

	/**
	 * Unlike the GET variants, this always rebuilds the URL from the path name before posting.
	 */
	public JSONArray requestPostDataJsonArray() {
		build360VideoUrl();
		return executeDataJsonArray(parseJSONObject(requestPostResult()));
	}

	public JSONArray requestGetDataJsonArray(String url) {
		return executeDataJsonArray(parseJSONObject(requestQihooGetResult(url)));
	}

	/**
	 * Expects a shape like {"data":{"data":[...]}}. A null input, a missing outer object or a
	 * missing inner array all give null.
	 */
	private JSONArray executeDataJsonArray(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONObject jsonData = jsonObj.optJSONObject("data");
			if (jsonData != null) {
				return jsonData.optJSONArray("data");
			}
		}
		return null;
	}

	public JSONObject requestGetDataJsonObject() {
		return executeDataJSONObject(parseJSONObject(requestQihooZipGetResult()));
	}

	public JSONObject requestGetDataJsonObject(boolean isBuild) {
		return executeDataJSONObject(parseJSONObject(requestQihooZipGetResult(isBuild)));
	}

	public JSONObject requestGetDataJsonObject(String url) {
		return executeDataJSONObject(parseJSONObject(requestQihooGetResult(url)));
	}

	public JSONObject requestPostDataJsonObject() {
		return requestPostDataJsonObject(true);
	}

	public JSONObject requestPostDataJsonObject(boolean isBuild) {
		if (isBuild)
			build360VideoUrl();
		return executeDataJSONObject(parseJSONObject(requestPostResult()));
	}

	/**
	 * Same unwrapping as executeDataJsonArray, but the inner "data" must be an object.
	 */
	private JSONObject executeDataJSONObject(JSONObject jsonObj) {

		if (jsonObj != null) {
			JSONObject jsonData = jsonObj.optJSONObject("data");

			if (jsonData != null) {
				return jsonData.optJSONObject("data");
			}
		}
		return null;
	}
}
