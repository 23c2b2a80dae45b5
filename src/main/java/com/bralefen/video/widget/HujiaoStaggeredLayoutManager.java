/*
 * Staggered grid layout manager that saves its state as its parent does but ignores any state
 * passed back for restoring.
 */
package com.bralefen.video.widget;

import android.os.Parcelable;

public class HujiaoStaggeredLayoutManager extends StaggeredGLMWrapper {

	public HujiaoStaggeredLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		return;
	}
}
