package com.bralefen.video;

import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.MessageUtils;
import com.google.gson.JsonElement;
import com.velbevik.show.R;

/**
 * Answer of FeedBackActivity's feedback request: thanks and close on success, else say it failed.
 */
class FeedbackListener implements ApiRequest.Listener<JsonElement> {

	private final FeedBackActivity activity;

	FeedbackListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JsonElement data) {
		MessageUtils.show(activity.getString(R.string.feedback_sent));
		activity.finish();
	}

	@Override
	public void onError(int errno, String errmsg) {
		MessageUtils.show(activity.getString(R.string.feedback_failed));
	}
}
