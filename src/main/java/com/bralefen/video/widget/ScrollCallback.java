package com.bralefen.video.widget;

/**
 * Told of each scroll of a LoadMoreRecycleView, with the first and last visible positions.
 */
public interface ScrollCallback {
	void onScrolled(int firstVisible, int lastVisible, int dy);
}
