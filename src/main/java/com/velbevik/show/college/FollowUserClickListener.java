/*
 * Opens CollegePersonalActivity for the row's user, passing the userid as college_targetid.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.server.data.FollowInfo;

class FollowUserClickListener implements View.OnClickListener {

	final FollowAdapter adapter;
	private final FollowInfo followInfo;

	FollowUserClickListener(FollowAdapter adapter, FollowInfo followInfo) {
		this.adapter = adapter;
		this.followInfo = followInfo;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		// The adapter's context is cast to Activity for startActivityForResult, so the adapter
		// must hold an Activity. Request code 2308 is the same one used for event authors.
		it.setClass(adapter.context, CollegePersonalActivity.class);
		it.putExtra("college_targetid",
				followInfo.getUserid());
		((Activity) adapter.context).startActivityForResult(it,
				2308);
	}
}
