package com.bralefen.video.databinding;

import android.text.TextUtils;
import android.view.View;

import com.bralefen.camera.activity.CameraWebviewActivity;

/**
 * A tap on the banner: its page opens in the in-app web view.
 */
class BannerClickListener implements View.OnClickListener {

	private final BindHomeVideoAdapter adapter;

	BannerClickListener(BindHomeVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.banner != null && !TextUtils.isEmpty(adapter.banner.url)) {
			CameraWebviewActivity.start(v.getContext(), adapter.banner.url);
		}
	}
}
