package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Opens Weibo to follow the account; the points are asked for when the user comes back
 * (onResume). Without Weibo only a toast is shown.
 */
class WeiboBottomClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	WeiboBottomClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weiboPopup.dismiss();
		if (activity.launchWeiboApp()) {
			activity.pendingWeiboTask = true;
		} else {
			Toast.makeText(activity, R.string.weibo_not_installed, Toast.LENGTH_SHORT).show();
		}
	}
}
