package com.bralefen.video.update;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.velbevik.show.R;

/**
 * Asks the update service for a newer version on the user's request: offers it in the update
 * dialog, or tells the user that the installed version is the latest or that the check failed.
 */
public class UpdateChecker implements UmengUpdateListener {
	private final Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void checkUpdate() {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(this);
		UmengUpdateAgent.update(activity);
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		if (activity.isFinishing()) {
			return;
		}
		switch (status) {
		case UpdateStatus.Yes:
			UmengUpdateAgent.showUpdateDialog(activity, response);
			break;
		case UpdateStatus.No:
			Toast.makeText(activity, R.string.video_update_latest, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, R.string.video_update_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
