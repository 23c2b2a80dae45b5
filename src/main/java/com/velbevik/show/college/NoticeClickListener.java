/*
 * Notice entry on the personal page: hides its badge and opens the message screen with the
 * account's new notice and chat counts.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.Config;

class NoticeClickListener implements View.OnClickListener {
	
	final CollegePersonalActivity activity;
	private final TextView textView;
	
	NoticeClickListener(CollegePersonalActivity a, TextView tv) {
		activity = a;
		textView = tv;
	}
	
	@Override
	public void onClick(View v) {
		textView.setVisibility(View.GONE);
		Intent i = new Intent();
		i.setClass(activity, CollegeMessageActivity.class);
		i.putExtra("college_new_notice_num", activity.accountRes.getNewmessages());
		i.putExtra("college_new_chat_num", activity.accountRes.getImnewmessages());
		activity.startActivityForResult(i, 2323);
		// The counts are zeroed only after they are put into the intent, so the message screen
		// still receives the old values.
		Config.getInstance().setCollegeNewMsgNum(0);
		activity.accountRes.setNewmessages(0);
		activity.accountRes.setImnewmessages(0);
	}

}
