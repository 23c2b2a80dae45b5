/*
 * Click handler on the personal page that calls openFollow with the page's targetId.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Opens what the page's user follows.
 */
class TopicReloadClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	TopicReloadClickListener(CollegePersonalActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.openFollow(activity.targetId);
	}
}
