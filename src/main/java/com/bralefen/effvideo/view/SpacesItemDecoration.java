/*
 * Adds a space gap on the left and right of each RecyclerView item, leaving the top and bottom
 * unchanged.
 */
package com.bralefen.effvideo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces item decoration.
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = space;
		outRect.right = space;
	}
}
