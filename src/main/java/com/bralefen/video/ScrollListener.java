package com.bralefen.video;

import android.support.v7.widget.RecyclerView;

/**
 * As UserDetailActivity's grid scrolls, the title bar's background fades in over the header's
 * height (headerHeight), and its bottom line shows once it is solid.
 */
class ScrollListener extends RecyclerView.OnScrollListener {

	private final UserDetailActivity activity;
	private int scrolled;

	ScrollListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		scrolled = Math.max(0, scrolled + dy);
		float alpha = Math.min(1f, scrolled / (UserDetailActivity.headerHeight
				* activity.getResources().getDisplayMetrics().density));
		activity.backgroundColorView.setAlpha(alpha);
		activity.titleLine.setVisibility(alpha >= 1f ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
	}
}
