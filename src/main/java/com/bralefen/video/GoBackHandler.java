package com.bralefen.video;

import android.view.View;

/**
 * A left-title-button handler that is told the press as a "go back" with the button's view.
 */
abstract class GoBackHandler implements LeftClickHandler {

	public abstract void onGoBack(View view);

	@Override
	public final void onLeftClick() {
		onGoBack(null);
	}
}
