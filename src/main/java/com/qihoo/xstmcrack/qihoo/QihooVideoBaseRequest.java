/*
 * Base for requests to one video API. It builds a URL whose path is "android/" plus the method
 * name and adds common query parameters: screen level, device token, version code and channel. It
 * then performs a compressed GET and returns the "data" object of the JSON reply. Subclasses add
 * their own parameters and then call requestGetDataJsonObject.
 */
package com.qihoo.xstmcrack.qihoo;

import android.content.Context;
import android.util.DisplayMetrics;

import com.qihoo.xstmcrack.httpservices.XstmBaseRequest;

import org.json.JSONObject;

public class QihooVideoBaseRequest extends XstmBaseRequest {
	
	protected String mMethod;
	/**
	 * Shared by all instances; -1 means not yet computed.
	 */
	private static int resolutionLevel = -1;
	
	public QihooVideoBaseRequest(Context context, String method) {
		super(context);
		mMethod = method;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
	
	protected void buildTomatoVideoUrl() {
		buildUrl("http", "api.app.tvfanqie.com", "android/" + mMethod);
		appendCommonParameter();
	}
	
	protected void appendCommonParameter() {
		appendGetParameter("ss", String.valueOf(getResolutionLevel()));
		appendGetParameter("token", AppInfoUtils.getTokenM2(mContext));
		appendGetParameter("ver", String.valueOf(AppInfoUtils.getAppVersionCode(mContext)));
		appendGetParameter("ch", AppInfoUtils.getAppChannel(mContext));
	}

	/**
	 * Width below 320 is raised to 320 and height below 480 to 480. The level is the 1-based index
	 * of an exact width match, otherwise of an exact height match: 720x1280 gives 4 and 200x300
	 * gives 1. For 1080x1920 neither list matches, so it stays -1 and is computed again on the
	 * next call.
	 */
	private int getResolutionLevel() {
		if(resolutionLevel == -1) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			
			resolutionLevel = -1;
			int[] widthArr = {320,480,640,720};
			int[] heightArr = {480,800,960,1280};
					
			if(width < widthArr[0]) {
				width = widthArr[0];
			}
			
			if(height < heightArr[0]) {
				height = heightArr[0];
			}
			
			for(int i=0; i<widthArr.length; i++) {
				if(widthArr[i] == width){
					resolutionLevel = i+1;
					break;
				}
			}
			
			if(resolutionLevel == -1) {
				for(int i=0; i<heightArr.length; i++) {
					if(heightArr[i] == height){
						resolutionLevel = i+1;
						break;
					}
				}
			}
		}
		
		return resolutionLevel;
	}
	
	public JSONObject requestGetDataJsonObject() {
		return executeDataJSONObject(parseJSONObject(requestTomatoZipGetResult()));
	}
	
	protected JSONObject executeDataJSONObject(JSONObject replyData) {
		JSONObject dataMap = null;
		
		if(replyData != null) {
			// Null when the reply is null or has no "data" object.
			dataMap = replyData.optJSONObject("data");
		}
		
		return dataMap;
	}

	public String requestTomatoZipGetResult() {
		buildTomatoVideoUrl();
		return requestZipGetResult();
	}
}
