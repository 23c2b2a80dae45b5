/*
 * My-topics entry on the personal page: logs an analytics event and opens MyTopicActivity under
 * 2323. Unlike the other entries, it passes no target id.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MyTopicClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	MyTopicClickListener(CollegePersonalActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "school_my_topic");
		Intent i = new Intent();
		i.setClass(activity, MyTopicActivity.class);
		activity.startActivityForResult(i, 2323);
	}
}
