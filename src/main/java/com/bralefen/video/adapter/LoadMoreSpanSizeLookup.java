package com.bralefen.video.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * In a grid, the foot and banner rows of a LoadMoreAdapter take the whole width; videos one span.
 */
class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final LoadMoreAdapter adapter;
	private final GridLayoutManager manager;

	LoadMoreSpanSizeLookup(LoadMoreAdapter adapter, GridLayoutManager manager) {
		this.adapter = adapter;
		this.manager = manager;
	}

	@Override
	public int getSpanSize(int position) {
		int type = adapter.getItemViewType(position);
		return type == adapter.TYPE_FOOT || type == adapter.TYPE_BANNER ? manager.getSpanCount() : 1;
	}
}
