package com.bralefen.video.databinding;

import android.view.View;
import android.widget.CompoundButton;

import com.bralefen.camera.databinding.ItemFollowBinding;

/**
 * A tap on a recommended user's tick: the user is added to or removed from those to follow.
 */
class FollowViewClickListener implements View.OnClickListener {

	private final BindHomeFollowAdapter adapter;
	private final ItemFollowBinding binding;
	private final int position;

	FollowViewClickListener(BindHomeFollowAdapter adapter, ItemFollowBinding binding, int position) {
		this.adapter = adapter;
		this.binding = binding;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener == null || position >= adapter.items.size()) {
			return;
		}
		String userId = adapter.items.get(position).userid;
		if (((CompoundButton) binding.followView).isChecked()) {
			adapter.listener.addFollowed(userId);
		} else {
			adapter.listener.removeFollowed(userId);
		}
	}
}
