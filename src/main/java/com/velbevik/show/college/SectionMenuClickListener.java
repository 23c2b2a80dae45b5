/*
 * Handles the bottom menu button on the section screen: an open through popup is closed and
 * nothing else happens; otherwise the participation tip is hidden and the popup menu is toggled.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @章节项菜单点击事件
 */
class SectionMenuClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SectionMenuClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.throughPopupView.isShown()) {
            activity.throughPopupView.hide();
        } else if (activity.popupMenu != null) {
            // 打开面板后点击底部目录，不再显示
            if (activity.particalTipLayout.isShown()) {
                activity.particalTipLayout.setVisibility(View.GONE);
            }
            if (activity.popupMenu.isShown()) {
                activity.hidePopMenu();
            } else {
                activity.showPopMenu();
            }
        }
    }
}
