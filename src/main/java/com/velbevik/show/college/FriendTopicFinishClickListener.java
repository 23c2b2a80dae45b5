/*
 * Closes the friend topics screen when its view is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class FriendTopicFinishClickListener implements View.OnClickListener {

	final FriendTopicActivity activity;

	FriendTopicFinishClickListener(FriendTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
