package com.bralefen.video.widget;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A pull on BaseSwipeRefreshLayout: the list starts again from its first page, which replaces the
 * rows when it arrives.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final BaseSwipeRefreshLayout layout;

	RefreshListener(BaseSwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onRefresh() {
		layout.start = 0;
		layout.resetOnLoad = true;
		if (layout.loadListener != null) {
			layout.loadListener.onRefresh();
		} else {
			layout.setRefreshing(false);
		}
	}
}
