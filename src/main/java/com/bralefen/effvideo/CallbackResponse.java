package com.bralefen.effvideo;

import com.bralefen.widget.ShareType;

import org.json.JSONObject;

/**
 * The server has the video and the cover (xja/work/cb): the chosen target follows, a post to the
 * timeline (time), the feed (dynamic) or the singer activity (singer); any other needs no more steps.
 */
final class CallbackResponse extends UploadResponse {
	CallbackResponse(UploadBaseActivity activity) {
		super(activity);
	}

	@Override
	void onData(JSONObject data) {
		activity.tokenInfo.playurl = data.optString("playurl", activity.tokenInfo.playurl);
		activity.tokenInfo.cover = data.optString("cover", activity.tokenInfo.cover);
		if (activity.shareType == ShareType.time) {
			activity.publishWork();
		} else if (activity.shareType == ShareType.dynamic) {
			activity.requestLiveCallback();
		} else if (activity.shareType == ShareType.singer) {
			activity.sendActivityCallback();
		} else {
			activity.callbackTime = System.currentTimeMillis() - activity.callbackTime;
			finish(activity);
		}
	}
}
