/*
 * Handles a tap on a follower row by starting the profile screen through the adapter's context;
 * the user id is read from the row binding's current item at the moment of the tap.
 */
package com.bralefen.video.databinding;

import android.content.Intent;
import android.view.View;

import com.bralefen.camera.binding.UserFollowerItemBinding;
import com.bralefen.video.UserDetailActivity;

/**
 * A tap on a follower's row opens that user's profile (UserDetailActivity, by its USER_ID extra).
 */
class FollowerItemClickListener implements View.OnClickListener {

	private final BindUserFollowerAdapter adapter;
	private final UserFollowerItemBinding binding;
	private final int position;

	FollowerItemClickListener(BindUserFollowerAdapter adapter, UserFollowerItemBinding binding, int position) {
		this.adapter = adapter;
		this.binding = binding;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserDetailActivity.class);
		// Reading the binding rather than the list at a stored index means a recycled row opens
		// the user it currently shows.
		intent.putExtra("USER_ID", binding.getItem().userid);
		adapter.context.startActivity(intent);
	}
}
