package com.bralefen.video;

import android.content.Intent;
import android.view.View;

/**
 * The right title button of LoginActivity ("register") opens RegisterActivity.
 */
class LoginTitleCallback implements TitleCallback {

	private final LoginActivity activity;

	LoginTitleCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTitleRightClick(View view) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}
}
