/*
 * Hides the participation tip layout on the section screen when its header is tapped, using GONE
 * so the layout also stops taking up space.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @章节项隐藏头点击事件
 */
class HideHeaderClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    HideHeaderClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.particalTipLayout.setVisibility(View.GONE);
    }
}
