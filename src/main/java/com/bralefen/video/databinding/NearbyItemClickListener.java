package com.bralefen.video.databinding;

import android.view.View;

/**
 * A tap on a video of the nearby grid: the player opens on the list at that video.
 */
class NearbyItemClickListener implements View.OnClickListener {

	private final BindHomeNearbyAdapter adapter;
	private final int position;

	NearbyItemClickListener(BindHomeNearbyAdapter adapter, int position) {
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
