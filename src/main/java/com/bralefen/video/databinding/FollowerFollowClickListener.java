package com.bralefen.video.databinding;

import android.view.View;

import com.bralefen.video.model.UserFollowBean;

/**
 * The follow button of a follower's row: unfollows a user already followed, else follows.
 */
class FollowerFollowClickListener implements View.OnClickListener {

	private final BindUserFollowerAdapter adapter;
	private final int position;

	FollowerFollowClickListener(BindUserFollowerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		UserFollowBean.Bean user = adapter.getData().get(position);
		if (user.isFollowed) {
			adapter.listener.unfollowUser(user, position);
		} else {
			adapter.listener.followUser(user, position);
		}
	}
}
