/*
 * Starts the article writing flow from the section screen when tapped, by delegating entirely to
 * the activity's launchWriteArticle method.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @章节项写文章点击事件
 */
class SectionReloadClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SectionReloadClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchWriteArticle();
    }
}
