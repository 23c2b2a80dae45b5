package com.bralefen.video.databinding;

import android.content.Intent;
import android.view.View;

import com.bralefen.video.player.PlayerActivity;
import com.bralefen.video.utils.SharedDataStore;

/**
 * A tap on the video area of a praise row plays the praised videos from that row on
 * (PlayerActivity, which takes its list and position from SharedDataStore under its keys).
 */
class PraiseVideoClickListener implements View.OnClickListener {

	private final BindUserPraisesAdapter adapter;
	private final int position;

	PraiseVideoClickListener(BindUserPraisesAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA, BindUserPraisesAdapter.extractVideos(adapter.getData()));
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_POSITION, Integer.valueOf(position));
		Intent intent = new Intent(adapter.context, PlayerActivity.class);
		adapter.context.startActivity(intent);
	}
}
