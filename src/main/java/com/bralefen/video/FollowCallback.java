package com.bralefen.video;

import com.bralefen.video.model.UserFollowBean;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.MessageUtils;
import com.google.gson.JsonElement;

/**
 * Outcome of following a user from UserFollowerActivity's list: the row shows the user as
 * followed; a failure is told.
 */
class FollowCallback implements ApiRequest.Listener<JsonElement> {

	private final UserFollowerActivity activity;
	private final int position;
	private final UserFollowBean.Bean user;

	FollowCallback(UserFollowerActivity activity, int position, UserFollowBean.Bean user) {
		this.activity = activity;
		this.position = position;
		this.user = user;
	}

	@Override
	public void onResponse(JsonElement data) {
		user.isFollowed = true;
		activity.adapter.notifyItemChanged(position);
	}

	@Override
	public void onError(int errno, String errmsg) {
		MessageUtils.show(errmsg);
	}
}
