package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Opens WeChat to follow the account; the points are asked for when the user comes back
 * (onResume). Without WeChat only a toast is shown.
 */
class WeixinBottomClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	WeixinBottomClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weixinPopup.dismiss();
		if (activity.wxApi != null && activity.wxApi.isWXAppInstalled() && activity.wxApi.openWXApp()) {
			activity.pendingWeixinTask = true;
		} else {
			Toast.makeText(activity, R.string.weixin_not_installed, Toast.LENGTH_SHORT).show();
		}
	}
}
