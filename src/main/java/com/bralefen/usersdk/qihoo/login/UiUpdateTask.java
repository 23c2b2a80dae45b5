package com.bralefen.usersdk.qihoo.login;

import android.app.Activity;
import android.widget.Toast;

/**
 * Tells the user on QihooLoginActivity how the sign-in ended, and closes the screen.
 */
class UiUpdateTask implements Runnable {

	private final QihooLoginActivity activity;
	private final String text;

	UiUpdateTask(QihooLoginActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
