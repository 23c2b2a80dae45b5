/*
 * Opens FavoriteTopicActivity for the page's target user with topic type 2, under request code
 * 2323, the code the personal page's other entries share.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

class FavoriteTopicClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	FavoriteTopicClickListener(CollegePersonalActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, FavoriteTopicActivity.class);
		i.putExtra("extra_college_topictype", 2);
		i.putExtra("college_targetid", activity.targetId);
		activity.startActivityForResult(i, 2323);
	}

}
