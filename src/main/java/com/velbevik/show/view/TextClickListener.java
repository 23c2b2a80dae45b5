package com.velbevik.show.view;

import android.view.View;
import android.widget.TextView;

import com.velbevik.show.server.data.TextItemInfo;

/**
 * A click on a custom text box of a frame selects it for editing and tells the listener.
 */
class TextClickListener implements View.OnClickListener {

	final FrameViewLayout layout;
	final TextItemInfo textInfo;
	final int index;
	final TextView textView;

	TextClickListener(FrameViewLayout layout, TextItemInfo textInfo, int index, TextView textView) {
		this.layout = layout;
		this.textInfo = textInfo;
		this.index = index;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// only custom text (type 0) is edited by the user
		if (textInfo.getType() != 0) {
			return;
		}
		layout.selectedIndex = index;
		layout.textView = textView;
		if (layout.listener != null) {
			layout.listener.onEditStart();
		}
	}
}
