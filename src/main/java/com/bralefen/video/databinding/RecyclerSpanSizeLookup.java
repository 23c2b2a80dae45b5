package com.bralefen.video.databinding;

import android.support.v7.widget.GridLayoutManager;

/**
 * In a grid, the header, empty and foot rows take the whole width; content rows one cell.
 */
class RecyclerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final BaseRecyclerAdapter adapter;
	private final GridLayoutManager manager;

	RecyclerSpanSizeLookup(BaseRecyclerAdapter adapter, GridLayoutManager manager) {
		this.adapter = adapter;
		this.manager = manager;
	}

	@Override
	public int getSpanSize(int position) {
		return adapter.getItemViewType(position) == 102 ? 1 : manager.getSpanCount();
	}
}
