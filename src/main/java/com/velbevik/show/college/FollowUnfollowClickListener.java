/*
 * Unfollows the user of one row with no login check. It stores the row in currentPosition first so
 * the reply can clear that row's followed flag. doFollow gets 0 here and 1 in the follow listener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.FollowInfo;

class FollowUnfollowClickListener implements View.OnClickListener {

	final FollowAdapter adapter;
	private final int position;
	private final FollowInfo followInfo;

	FollowUnfollowClickListener(FollowAdapter adapter, int position,
			FollowInfo followInfo) {
		this.adapter = adapter;
		this.position = position;
		this.followInfo = followInfo;
	}

	@Override
	public void onClick(View v) {
		adapter.currentPosition = position;

		adapter.doFollow(0,
				followInfo.getUserid());
	}
}
