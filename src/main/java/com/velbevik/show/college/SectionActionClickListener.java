/*
 * Shows the share view on the section screen through its show2 method; if the share view has not
 * been created yet, the tap is ignored.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @章节项分享点击事件
 */
class SectionActionClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SectionActionClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shareView != null) {
            activity.shareView.show2();
        }
    }
}
