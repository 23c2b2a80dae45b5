package com.bralefen.base.viewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page shown by a BasePagerAdapter; preload is set on the pages to load before they are shown.
 */
public class PageView extends FrameLayout {

	public boolean preload;
	protected PageArgs args;

	public PageView(Context context) {
		super(context);
	}

	public void setArgs(PageArgs args) {
		this.args = args;
	}
}
