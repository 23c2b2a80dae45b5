package com.bralefen.video.databinding;

/**
 * Told when a content row of a BaseRecyclerAdapter is clicked, with its adapter position and item.
 */
public interface OnItemClickListener<T> {
	void onItemClick(int position, T item);
}
