/*
 * Forwards each selected page index of the college main screen's pager to its tab adapter through
 * setCurrentTabSilently.
 */
package com.velbevik.show.college;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab adapter in step with the pager. Only onPageSelected acts.
 */
class CollegeMainPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final CollegeMainActivity activity;
	
	CollegeMainPageChangeListener(CollegeMainActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Selections that arrive before tabPagerAdapter is assigned are dropped, not queued.
		if (activity.tabPagerAdapter != null) {
			activity.tabPagerAdapter.setCurrentTabSilently(index);
		}
	}

}
