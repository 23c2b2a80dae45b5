package com.bralefen.video.fragment;

import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.MessageUtils;
import com.google.gson.JsonElement;

/**
 * The answer to following the recommended users: the follow page loads again (now with their
 * videos); a failure is told and the spinner stops.
 */
class FollowAddCallback implements ApiRequest.Listener<JsonElement> {

	private final HomeFollowFragment fragment;

	FollowAddCallback(HomeFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JsonElement data) {
		fragment.followRequest = null;
		fragment.followedIds.clear();
		fragment.refresh();
	}

	@Override
	public void onError(int errno, String errmsg) {
		fragment.followRequest = null;
		fragment.refreshLayout.setRefreshing(false);
		MessageUtils.show(errmsg);
	}
}
