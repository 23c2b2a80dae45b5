package com.velbevik.show.college;

import com.velbevik.show.widget.CollegeShareView;

/**
 * After a share the task list (and the points it shows) is fetched again.
 */
class ShareListener implements CollegeShareView.onUpdatePageListener {

	final CollegeEarnActivity activity;

	ShareListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdatePage(int page) {
		activity.getPointTasks();
	}
}
