package com.bralefen.video;

import android.view.View;

/**
 * Told when the right title button of a VideoBaseActivity is clicked.
 */
public interface TitleCallback {
	void onTitleRightClick(View view);
}
