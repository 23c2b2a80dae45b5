package com.bralefen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The share sheet: a ShareWidget in a dialog at the bottom of the screen; a touch outside closes
 * it.
 */
public class SharePopup extends Dialog {
	public final ShareWidget shareWidget;

	public SharePopup(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareWidget = new ShareWidget(activity);
		setContentView(shareWidget);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
