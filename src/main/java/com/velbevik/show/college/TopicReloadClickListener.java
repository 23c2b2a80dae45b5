package com.velbevik.show.college;

import android.view.View;

/**
 * Reloads topics for the same targetId.
 */
class TopicReloadClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	TopicReloadClickListener(CollegePersonalActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadTopics(activity.targetId);
	}
}
