/*
 * Follows the user of one list row, or sends a logged-out user to the login screen.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.FollowInfo;

class FollowToggleClickListener implements View.OnClickListener {

	final FollowAdapter adapter;
	private final int position;
	private final FollowInfo followInfo;

	FollowToggleClickListener(FollowAdapter adapter, int position,
			FollowInfo followInfo) {
		this.adapter = adapter;
		this.position = position;
		this.followInfo = followInfo;
	}

	@Override
	public void onClick(View v) {
		// 验证是否登录
		UserConfig config = UserConfig.getInstance();
		if (config.isLoggedIn()) {
			// currentPosition is stored before doFollow so the follow reply knows which row to
			// mark. doFollow gets 1 here, while the unfollow listener passes 0.
			adapter.currentPosition = position;

			adapter.doFollow(1,
					followInfo.getUserid());
		} else {
			// Login opens with register_from set to follow-user and request code 2309, and the
			// follow is not sent from here.
			Intent loginIntent = new Intent(adapter.context,
					CollegeLoginActivity.class);
			loginIntent.putExtra("register_from",
					"follow-user");
			((Activity) adapter.context).startActivityForResult(
					loginIntent, 2309);
		}
	}
}
