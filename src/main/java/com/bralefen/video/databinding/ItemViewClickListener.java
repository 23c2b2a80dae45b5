package com.bralefen.video.databinding;

import android.view.View;

/**
 * A content row's click: hands the row's position and item to the adapter's item listener.
 */
class ItemViewClickListener<T> implements View.OnClickListener {

	private final BaseRecyclerAdapter<T> adapter;
	private final int position;
	private final T item;

	ItemViewClickListener(BaseRecyclerAdapter<T> adapter, int position, T item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(position, item);
		}
	}
}
