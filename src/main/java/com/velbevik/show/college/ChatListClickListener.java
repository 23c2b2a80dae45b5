/*
 * Chat entry on the message screen: hides the chat badge and opens the chat user list for a result
 * under request code 2340.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

class ChatListClickListener implements View.OnClickListener {
	final CollegeMessageActivity activity;
	
	ChatListClickListener(CollegeMessageActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.chatNum.setVisibility(View.GONE);
		Intent i = new Intent();
		i.setClass(activity, ChatUserListActivity.class);
		activity.startActivityForResult(i, 2340);
	}
}
