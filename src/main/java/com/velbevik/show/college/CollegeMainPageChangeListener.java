package com.velbevik.show.college;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab adapter in step with the pager. Only b_ acts.
 */
class CollegeMainPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final CollegeMainActivity activity;
	
	CollegeMainPageChangeListener(CollegeMainActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Before the adapter exists, page changes are ignored.
		if (activity.tabPagerAdapter != null) {
			activity.tabPagerAdapter.setCurrentTabSilently(index);
		}
	}

}
