package com.bralefen.video.utils;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The lists' item animator: rows animate in and out, but a changed row is redrawn in place
 * without the cross-fade (which made the lists blink on every reload).
 */
public class MyItemAnimator extends DefaultItemAnimator {

	public MyItemAnimator() {
		setSupportsChangeAnimations(false);
	}
}
