/*
 * Selects tab index 1 on the topic screen when clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class MyTopicSecondTabClickListener implements View.OnClickListener {

	final MyTopicActivity activity;

	MyTopicSecondTabClickListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(1);
	}
}
