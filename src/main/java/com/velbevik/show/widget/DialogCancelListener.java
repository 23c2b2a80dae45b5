/*
 * Finishes the SpreadWebView's activity when the dialog it is registered on is cancelled, which
 * closes the whole screen.
 */
package com.velbevik.show.widget;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final SpreadWebView view;
	DialogCancelListener(SpreadWebView view) {
		this.view = view;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		view.activity.finish();
	}
}
