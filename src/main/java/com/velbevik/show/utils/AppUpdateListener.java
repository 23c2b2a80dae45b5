package com.velbevik.show.utils;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Answer of the update check that a deep link starts: a found update is offered in the update
 * dialog; otherwise nothing is shown.
 */
class AppUpdateListener implements UmengUpdateListener {

	private final Activity activity;

	AppUpdateListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (updateStatus == UpdateStatus.Yes && updateInfo != null && !activity.isFinishing()) {
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
		}
	}
}
