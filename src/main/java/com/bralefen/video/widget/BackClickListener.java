package com.bralefen.video.widget;

import android.view.View;

/**
 * Click on the right title button of a BaseActivity: goes back.
 */
final class BackClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
