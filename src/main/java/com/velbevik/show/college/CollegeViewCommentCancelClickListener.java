/*
 * On click, stops the activity's hairTemplateDownloader if one is held and clears the field. It
 * then hides hairTemplateLoading, also when nothing was running.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Cancels the running hair template download and hides its progress.
 */
class CollegeViewCommentCancelClickListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CollegeViewCommentCancelClickListener(CollegeViewCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hairTemplateDownloader != null) {
			activity.hairTemplateDownloader.cancel();
			activity.hairTemplateDownloader = null;
		}
		activity.hairTemplateLoading.setVisibility(View.GONE);
	}
}
