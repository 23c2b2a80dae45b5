package com.bralefen.video;

import android.view.View;

/**
 * A tap on UserFollowerActivity's empty view loads the list again from its first page.
 */
class EmptyClickListener implements View.OnClickListener {

	private final UserFollowerActivity activity;

	EmptyClickListener(UserFollowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshLayout.reload();
		activity.onRefresh();
	}
}
