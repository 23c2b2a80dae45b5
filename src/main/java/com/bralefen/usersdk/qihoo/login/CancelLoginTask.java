package com.bralefen.usersdk.qihoo.login;

import android.app.Activity;

/**
 * The user left QihooLoginActivity before signing in: the screen answers "cancelled".
 */
class CancelLoginTask implements Runnable {

	private final QihooLoginActivity activity;

	CancelLoginTask(QihooLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_CANCELED);
	}
}
