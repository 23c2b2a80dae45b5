package com.bralefen.effvideo.view;

import android.graphics.Rect;
import android.support.v7.widget.dj;
import android.view.View;

/**
 * Spaces item decoration.
 */

public class SpacesItemDecoration extends dj {

	private int space;

	/**
	 * Each item gets space on its left and right, and its top and bottom insets are left
	 * untouched.
	 */
	@Override
	public final void a(Rect outRect, View view) {
		outRect.left = space;
		outRect.right = space;
	}
}
