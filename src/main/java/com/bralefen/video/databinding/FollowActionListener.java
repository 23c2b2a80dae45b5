package com.bralefen.video.databinding;

import com.bralefen.video.model.UserFollowBean;

/**
 * The screen behind a follow list: the follow button of a row asks it to follow or unfollow that
 * user.
 */
public interface FollowActionListener {
	void followUser(UserFollowBean.Bean user, int position);

	void unfollowUser(UserFollowBean.Bean user, int position);
}
