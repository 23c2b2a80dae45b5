package com.bralefen.widget;

import android.content.Context;

/**
 * The share sheet's short notice (copied, no network, shared): a LoadingDialog with a message.
 */
public class ShareTipDialog extends LoadingDialog {

	public ShareTipDialog(Context context) {
		super(context);
	}

	public void setBackgroundColor(int color) {
		setBgColor(color);
	}

	public void show(String text) {
		setMessage(text);
		show();
	}
}
