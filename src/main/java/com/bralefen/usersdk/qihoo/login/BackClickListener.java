package com.bralefen.usersdk.qihoo.login;

import android.view.View;

/**
 * The back button of QihooLoginActivity: the sign-in is given up, as with the back key.
 */
class BackClickListener implements View.OnClickListener {

	private final QihooLoginActivity activity;

	BackClickListener(QihooLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
