package com.bralefen.video.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The one loading dialog of the video program's account screens: shown over a screen with a
 * message, dismissed when the work ends, released when the screen goes.
 */
public class LoadingDialog {

	private static LoadingDialog instance;

	private com.bralefen.widget.LoadingDialog dialog;

	public static synchronized LoadingDialog getInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}

	/** Drops the dialog (and the screen it belongs to). */
	public static synchronized void release() {
		if (instance != null) {
			instance.dismiss();
			instance.dialog = null;
		}
	}

	/** Dismisses the dialog, if one is shown. */
	public static void dismissLoading() {
		getInstance().dismiss();
	}

	public final void show(Context context, boolean cancelable, String message) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog == null || dialog.getContext() != context) {
			dismiss();
			dialog = new com.bralefen.widget.LoadingDialog(context);
		}
		dialog.setCancelable(cancelable);
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public final void showLoading(Context context, boolean cancelable, String message) {
		show(context, cancelable, message);
	}

	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
