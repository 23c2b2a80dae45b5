/*
 * On each newly selected page of the list activity's pager, resizes the tab text, logs the tab,
 * moves the tab adapter silently, saves the selected gid and reloads the current list, then shows
 * the refresh tip and rule views; the scroll callbacks do nothing.
 */
package com.velbevik.show.college;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * @分栏浏览切换事件监听：带加载
 */
class TabPageChangeWithLoadingListener implements ViewPager.OnPageChangeListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    TabPageChangeWithLoadingListener(CollegeArticleListTabActivity activity) {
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
        // This check skips every step, including the visibility changes, while the tab adapter is
        // missing.
        if (activity.tabAdapter != null) {
            activity.updateTabTextSize(position);
            activity.trackTabClick(position);
            activity.tabAdapter.setCurrentTabSilently(position);
            activity.saveSelectedGid(position);
            activity.refreshCurrentList();
            // refreshTipView and ruleView are made visible on every page change and must not be null
            // once tabAdapter exists.
            activity.refreshTipView.setVisibility(View.VISIBLE);
            activity.ruleView.setVisibility(View.VISIBLE);
        }
    }
}
