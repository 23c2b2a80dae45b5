/*
 * A dialog whose only content is one centred TextView. setMessage only changes the text, while
 * showMessage sets the text from a string resource id and shows the dialog.
 */
package com.bralefen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small dialog that shows a message while work goes on.
 */
public class LoadingDialog extends Dialog {
	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		// Converts 16 dp of padding to pixels, for example 32 px at density 2.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		messageView.setPadding(pad, pad, pad, pad);
		setContentView(messageView);
	}

	public void setBgColor(int color) {
		// Replaces the window background, so the colour fills the whole dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(color));
	}

	public void setTextColor(int color) {
		messageView.setTextColor(color);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void showMessage(int message) {
		messageView.setText(message);
		show();
	}
}
