package com.bralefen.video;

import android.view.View;

/**
 * A tap on UserPraisesActivity's empty view loads the list again from its first page.
 */
class PraisesEmptyClickListener implements View.OnClickListener {

	private final UserPraisesActivity activity;

	PraisesEmptyClickListener(UserPraisesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshLayout.reload();
		activity.onRefresh();
	}
}
