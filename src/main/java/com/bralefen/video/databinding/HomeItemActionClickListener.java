package com.bralefen.video.databinding;

import android.view.View;

import com.bralefen.camera.databinding.ItemHomeItemBinding;

/**
 * A tap on the author row of a home video: opens the player on that video, like the cover.
 */
class HomeItemActionClickListener implements View.OnClickListener {

	private final BindHomeVideoAdapter adapter;
	private final ItemHomeItemBinding binding;

	HomeItemActionClickListener(BindHomeVideoAdapter adapter, ItemHomeItemBinding binding) {
		this.adapter = adapter;
		this.binding = binding;
	}

	@Override
	public void onClick(View v) {
		int position = adapter.items.indexOf(binding.getItem());
		if (adapter.listener != null && position >= 0) {
			adapter.listener.onItemClick(adapter.items, position);
		}
	}
}
