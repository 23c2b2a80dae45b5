package com.bralefen.video.databinding;

import android.view.View;

/**
 * A tap on a video of the home grid: the player opens on the list at that video.
 */
class HomeItemClickListener implements View.OnClickListener {

	private final BindHomeVideoAdapter adapter;
	private final int position;

	HomeItemClickListener(BindHomeVideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(adapter.items, position);
		}
	}
}
