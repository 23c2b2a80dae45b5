package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

/**
 * Confirms the makeup picture: a picked or turned picture is saved first, then its path goes back
 * under extra_college_icon_path with result 521 (the code the makeup screen returns the icon
 * with).
 */
class FinishClickListener2 implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	FinishClickListener2(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		confirm(activity);
	}

	static void confirm(CollegeConfirmActivity activity) {
		String path = activity.iconPath;
		if (activity.rotated || !activity.useDefaultImage) {
			activity.saveBitmap(activity.previewBitmap);
			path = activity.savedPath;
		}
		Intent data = new Intent();
		data.putExtra("extra_college_icon_path", path);
		activity.setResult(521, data);
		activity.finish();
	}
}
