/*
 * Selects tab index 0 on the topic screen when clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class MyTopicFirstTabClickListener implements View.OnClickListener {

	final MyTopicActivity activity;

	MyTopicFirstTabClickListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(0);
	}
}
