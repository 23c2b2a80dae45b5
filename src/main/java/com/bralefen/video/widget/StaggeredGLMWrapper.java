package com.bralefen.video.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid layout manager whose onLayoutChildren keeps base exceptions from propagating,
 * as LinearLayoutMWrapper does for lists.
 */
public class StaggeredGLMWrapper extends StaggeredGridLayoutManager {

	public StaggeredGLMWrapper(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
