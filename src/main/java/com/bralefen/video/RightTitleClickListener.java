package com.bralefen.video;

import android.view.View;

/**
 * Click on the right title button of a VideoBaseActivity: hands it to the screen's TitleCallback.
 */
final class RightTitleClickListener implements View.OnClickListener {
	private final VideoBaseActivity activity;

	RightTitleClickListener(VideoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.callback != null) {
			activity.callback.onTitleRightClick(v);
		}
	}
}
