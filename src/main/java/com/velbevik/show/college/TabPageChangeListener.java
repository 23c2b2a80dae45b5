/*
 * Reacts to a newly selected page in the list activity's pager by resizing the tab text, logging
 * the tab, moving the tab adapter without further callbacks, saving the chosen gid and reloading
 * the list; scroll callbacks do nothing.
 */
package com.velbevik.show.college;

import android.support.v4.view.ViewPager;

/**
 * @分栏浏览切换事件监听
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    TabPageChangeListener(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Until the tab adapter exists, page changes are ignored.
        if (activity.tabAdapter != null) {
            activity.updateTabTextSize(position);
            activity.trackTabClick(position);
            activity.tabAdapter.setCurrentTabSilently(position);
            activity.saveSelectedGid(position);
            activity.refreshCurrentList();
        }
    }
}
