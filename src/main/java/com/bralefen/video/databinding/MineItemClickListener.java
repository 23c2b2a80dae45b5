package com.bralefen.video.databinding;

import android.view.View;

/**
 * A tap on a video of the Me tab's grid: the player opens on the list at that video.
 */
class MineItemClickListener implements View.OnClickListener {

	private final BindMineAdapter adapter;
	private final int position;

	MineItemClickListener(BindMineAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.openPlayer(adapter.data, position);
		}
	}
}
