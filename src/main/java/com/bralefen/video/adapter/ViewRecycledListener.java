package com.bralefen.video.adapter;

/**
 * Told when a LoadMoreAdapter row is recycled, with its adapter position (-1 when already gone).
 */
public interface ViewRecycledListener {
	void onViewRecycled(int position);
}
