package com.bralefen.video;

/**
 * The back button of UserModifyInfoActivity's title bar hands the edit back (submit).
 */
class NicknameSaveCallback implements LeftClickHandler {

	private final UserModifyInfoActivity activity;

	NicknameSaveCallback(UserModifyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.submit();
	}
}
