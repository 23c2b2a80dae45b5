/*
 * Opens CollegePersonalActivity for the author of the message this listener was built with,
 * passing the author's userid as college_targetid.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.server.data.MessageInfo;

class EventAuthorClickListener implements View.OnClickListener {

	final EventAdapter adapter;
	private final MessageInfo messageInfo;

	EventAuthorClickListener(EventAdapter adapter, MessageInfo messageInfo) {
		this.adapter = adapter;
		this.messageInfo = messageInfo;
	}

	@Override
	public void onClick(View view) {
		Intent it = new Intent();
		// The adapter's context is cast to Activity both for the intent and for
		// startActivityForResult, so it must be an Activity. Request code 2308 lets that
		// activity's onActivityResult match the return.
		it.setClass((Activity) adapter.context, CollegePersonalActivity.class);
		it.putExtra("college_targetid", messageInfo
				.getAuthor().getUserid());
		((Activity) adapter.context).startActivityForResult(it,
				2308);
	}
}
