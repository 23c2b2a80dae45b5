package com.bralefen.video.databinding;

import android.view.View;

import com.bralefen.video.model.UserFollowBean;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.player.FollowManager;
import com.bralefen.video.utils.MessageUtils;
import com.google.gson.JsonElement;

/**
 * The follow button of a followed user's row: unfollows (or follows again) that user, and the row
 * shows the new state once the server has it.
 */
class FollowingFollowClickListener implements View.OnClickListener {

	private final BindUserFollowingAdapter adapter;
	private final int position;

	FollowingFollowClickListener(BindUserFollowingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final UserFollowBean.Bean user = adapter.getData().get(position);
		final boolean follow = !user.isFollowed;
		new FollowManager().setFollow(user.userid, follow, new ApiRequest.Listener<JsonElement>() {
			@Override
			public void onResponse(JsonElement data) {
				user.isFollowed = follow;
				adapter.notifyItemChanged(position);
			}

			@Override
			public void onError(int errno, String errmsg) {
				MessageUtils.show(errmsg);
			}
		});
	}
}
