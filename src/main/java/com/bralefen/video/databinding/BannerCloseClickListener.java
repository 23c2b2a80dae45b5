package com.bralefen.video.databinding;

import android.view.View;

import com.bralefen.video.manager.VideoListManager;

/**
 * The banner's close button: the banner is hidden for the rest of the run.
 */
class BannerCloseClickListener implements View.OnClickListener {

	private final BindHomeVideoAdapter adapter;

	BannerCloseClickListener(BindHomeVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		VideoListManager.getInstance().closeBanner();
		adapter.updateBanner();
	}
}
