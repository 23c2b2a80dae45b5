/*
 * Reloads the section list when tapped: it shows the loading layout, then requests sections with
 * the current sort mode, 0 and the flags true and false.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @章节项刷新点击事件
 */
class SectionRefreshClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SectionRefreshClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingLayout();
        activity.requestSections(activity.sortMode, 0, true, false);
    }
}
