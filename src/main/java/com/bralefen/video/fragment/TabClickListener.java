package com.bralefen.video.fragment;

import android.view.View;

/**
 * A tap on one of the home screen's tabs: shows that page; a tap on the page already shown loads
 * it again.
 */
class TabClickListener implements View.OnClickListener {

	private final HomeFragment fragment;
	private final int index;

	TabClickListener(HomeFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (fragment.viewPager.getCurrentItem() == index) {
			fragment.refreshCurrentTab();
		} else {
			fragment.viewPager.setCurrentItem(index);
		}
	}
}
