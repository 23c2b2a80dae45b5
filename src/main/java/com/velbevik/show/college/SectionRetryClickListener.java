/*
 * Jumps to the participated section before the current one. The participated ids must be loaded
 * and the index above 0, so with no ids or at the first one the tap does nothing; otherwise it
 * sets particalSectionId and redirects to the id at particalIndex - 1.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @跳转到上一个参与章节点击事件
 */
class SectionRetryClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SectionRetryClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.particalFloors != null) {
            if (activity.particalIndex > 0) {
                activity.particalSectionId = 1;
                // 跳转到上一个参与章节
                activity.redirectToFloors(0, activity.particalFloors[activity.particalIndex - 1]);
            }
        }
    }
}
