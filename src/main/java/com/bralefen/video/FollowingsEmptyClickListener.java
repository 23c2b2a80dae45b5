package com.bralefen.video;

import android.view.View;

/**
 * A tap on UserFollowlingsActivity's empty view loads the list again from its first page.
 */
class FollowingsEmptyClickListener implements View.OnClickListener {

	private final UserFollowlingsActivity activity;

	FollowingsEmptyClickListener(UserFollowlingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshLayout.reload();
		activity.onRefresh();
	}
}
