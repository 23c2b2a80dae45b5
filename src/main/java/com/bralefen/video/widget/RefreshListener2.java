package com.bralefen.video.widget;

/**
 * The screen behind a BaseSwipeRefreshLayout: asked for the first page on a pull, and for the
 * next page when the list is scrolled to its end.
 */
public interface RefreshListener2 {
	void onRefresh();

	void onLoadMore();
}
