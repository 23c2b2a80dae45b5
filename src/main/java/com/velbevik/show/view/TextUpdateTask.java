package com.velbevik.show.view;

import android.util.TypedValue;

import com.velbevik.show.server.data.TextItemInfo;

/**
 * Shows an edited text in the selected text box at its fitted size and line count, then tells
 * the listener the text.
 */
class TextUpdateTask implements Runnable {

	final FrameViewLayout layout;
	final TextItemInfo textInfo;

	TextUpdateTask(FrameViewLayout layout, TextItemInfo textInfo) {
		this.layout = layout;
		this.textInfo = textInfo;
	}

	@Override
	public void run() {
		if (layout.textView == null) {
			return;
		}
		layout.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textInfo.getCurTextSize());
		layout.textView.setMaxLines(Math.max(1, textInfo.getTextLineCounts()));
		layout.textView.setText(textInfo.getCurWordString());
		if (layout.listener != null) {
			layout.listener.onTextEdited(textInfo.getCurWordString());
		}
	}
}
