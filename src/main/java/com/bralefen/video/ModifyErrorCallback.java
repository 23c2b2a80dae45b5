package com.bralefen.video;

import android.view.View;

/**
 * The right title button of UserModifyInfoActivity hands the edit back (submit).
 */
class ModifyErrorCallback implements TitleCallback {

	private final UserModifyInfoActivity activity;

	ModifyErrorCallback(UserModifyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTitleRightClick(View view) {
		activity.submit();
	}
}
