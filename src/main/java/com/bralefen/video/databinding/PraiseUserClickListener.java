package com.bralefen.video.databinding;

import android.content.Intent;
import android.view.View;

import com.bralefen.video.UserDetailActivity;

/**
 * A tap on the user area of a praise row opens the profile of the user who praised
 * (UserDetailActivity, by its USER_ID extra).
 */
class PraiseUserClickListener implements View.OnClickListener {

	private final BindUserPraisesAdapter adapter;
	private final int position;

	PraiseUserClickListener(BindUserPraisesAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserDetailActivity.class);
		intent.putExtra("USER_ID", adapter.getData().get(position).userinfo.userid);
		adapter.context.startActivity(intent);
	}
}
