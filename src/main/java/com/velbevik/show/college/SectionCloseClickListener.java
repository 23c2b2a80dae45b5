/*
 * Closes the section screen by finishing its activity when tapped, with no confirmation step
 * before the activity ends.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @章节项关闭点击事件
 */
class SectionCloseClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SectionCloseClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
