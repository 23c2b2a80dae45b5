/*
 * Reads the follow states returned for UserDetailActivity's user, sets the activity's following
 * flag from the entry with a matching userId, and redraws the follow button; FollowAddCallback and
 * FollowCancelCallback also call showFollowing after they set the flag.
 */
package com.bralefen.video;

import com.bralefen.video.model.UserFollowBean;
import com.bralefen.video.net.ApiRequest;
import com.velbevik.show.R;

import java.util.ArrayList;

/**
 * Whether the signed-in user follows UserDetailActivity's user: the follow button says so.
 */
class FollowCheckCallback implements ApiRequest.Listener<ArrayList<UserFollowBean.Bean>> {

	private final UserDetailActivity activity;

	FollowCheckCallback(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ArrayList<UserFollowBean.Bean> states) {
		// The pending check is cleared on both paths, even when the answer is null.
		UserDetailActivity.clearFollowCheckRequest(activity);
		if (states == null) {
			return;
		}
		for (UserFollowBean.Bean state : states) {
			// If several entries match, the last one wins; with no match, the flag keeps its
			// earlier value.
			if (state.userid != null && state.userid.equals(activity.userId)) {
				activity.following = state.isFollowed;
			}
		}
		showFollowing(activity);
	}

	@Override
	public void onError(int errno, String errmsg) {
		UserDetailActivity.clearFollowCheckRequest(activity);
	}

	/** The follow button as the following flag says. */
	static void showFollowing(UserDetailActivity activity) {
		activity.headerBinding.followTv.setText(activity.following ? R.string.video_followed : R.string.video_follow);
		activity.headerBinding.followTv.setSelected(activity.following);
	}

}
