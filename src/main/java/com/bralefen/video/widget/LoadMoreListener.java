package com.bralefen.video.widget;

/**
 * The screen behind a LoadMoreRecycleView: asked for the next page when the list nears its end.
 */
public interface LoadMoreListener {
	void onLoadMore();
}
