/*
 * The three constructors pass straight through to LinearLayoutManager, so layout is the only
 * behaviour this manager changes.
 */
package com.bralefen.video.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Linear layout manager whose onLayoutChildren override keeps base exceptions from propagating.
 */
public class LinearLayoutMWrapper extends LinearLayoutManager {

	public LinearLayoutMWrapper(Context context) {
		super(context);
	}

	public LinearLayoutMWrapper(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public LinearLayoutMWrapper(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// A failure in layout prints its stack trace and the method returns normally, so the
		// caller sees no exception.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
