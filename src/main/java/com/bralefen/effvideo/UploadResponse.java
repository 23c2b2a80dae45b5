package com.bralefen.effvideo;

import com.android.volley.VolleyError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.brimevel.usersdk.utils.Utils;
import com.velbevik.show.R;

import org.json.JSONObject;

/**
 * The answer to one step of an upload on the camera API: the reply is the MD5 of its payload
 * followed by the payload {"error":0,"errmsg":"","data":{...}}; a good reply hands the data on, any
 * other ends the upload as failed (progress hidden, tip shown, result reported, upload can restart).
 */
abstract class UploadResponse implements HttpListener<String> {
	final UploadBaseActivity activity;

	UploadResponse(UploadBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response, HttpRequest request) {
		JSONObject data = null;
		String errmsg;
		try {
			String payload = response.substring(32);
			if (!Utils.MD5Encode(payload).equals(response.substring(0, 32))) {
				throw new IllegalStateException("reply does not match its MD5");
			}
			JSONObject json = new JSONObject(payload);
			errmsg = json.optString("errmsg");
			if (json.optInt("error", -1) == 0) {
				data = json.optJSONObject("data");
			}
		} catch (Exception e) {
			errmsg = String.valueOf(e.getMessage());
		}
		if (data != null) {
			onData(data);
		} else {
			fail(activity, errmsg);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fail(activity, String.valueOf(error.getMessage()));
	}

	@Override
	public void onCancel() {
	}

	abstract void onData(JSONObject data);

	static void fail(UploadBaseActivity activity, String errmsg) {
		activity.started = false;
		activity.handler.sendEmptyMessage(UploadBaseActivity.MSG_DISMISS_PROGRESS);
		activity.showTipRes(R.string.video_upload_failed);
		activity.reportUploadResult("fail", errmsg);
	}

	/** The last step went through: the bar runs out, the result is reported, the share is done. */
	static void finish(UploadBaseActivity activity) {
		activity.handler.sendEmptyMessage(UploadBaseActivity.MSG_STOP_PROGRESS);
		activity.reportUploadResult("success", "");
		UploadBaseActivity.runShareItemTask(activity, activity.selectedShareType != null, activity.shareType);
	}
}
