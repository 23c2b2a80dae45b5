package com.bralefen.video;

import com.bralefen.utils.ToastUtils;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.LoadingDialog;
import com.google.gson.JsonElement;

/**
 * The answer to UserDetailActivity's follow/add: the follow button shows the new state; a
 * failure is told and changes nothing.
 */
class FollowAddCallback implements ApiRequest.Listener<JsonElement> {

	private final UserDetailActivity activity;

	FollowAddCallback(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JsonElement data) {
		UserDetailActivity.clearFollowRequest(activity);
		LoadingDialog.getInstance().dismiss();
		activity.following = true;
		FollowCheckCallback.showFollowing(activity);
	}

	@Override
	public void onError(int errno, String errmsg) {
		UserDetailActivity.clearFollowRequest(activity);
		LoadingDialog.getInstance().dismiss();
		ToastUtils.show(activity, errmsg);
	}
}
