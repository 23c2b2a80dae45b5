package com.velbevik.show;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab of the downloaded hair templates on the page that is shown.
 */
class DownloadedTabPageChangeListener implements ViewPager.OnPageChangeListener {
    final HairDownloadedActivity activity;

    DownloadedTabPageChangeListener(HairDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.tabAdapter != null) {
            activity.tabAdapter.setCurrentTabSilently(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
