/*
 * Notice entry on the message screen: hides the notice badge and opens EventActivity with the
 * current noticeCount, for a result under request code 2323.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

class EventClickListener implements View.OnClickListener {
	final CollegeMessageActivity activity;
	
	EventClickListener(CollegeMessageActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.noticeNum.setVisibility(View.GONE);
		Intent i = new Intent();
		i.setClass(activity, EventActivity.class);
		i.putExtra("extra_college_messagenum", activity.noticeCount);
		activity.startActivityForResult(i, 2323);
	}

}
