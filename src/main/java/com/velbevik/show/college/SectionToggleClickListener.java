/*
 * Switches between the popup menu and the through popup on the section screen: if the popup menu
 * is open it is only closed; otherwise the participation tip is hidden and the through popup is
 * toggled.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @章节项目录部分点击事件
 */
class SectionToggleClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    SectionToggleClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 打开/隐藏菜单面板
        if (activity.popupMenu.isShown()) {
            activity.hidePopMenu();
        } else {
            // 打开面板后点击底部目录，不再显示
            if (activity.particalTipLayout.isShown()) {
                activity.particalTipLayout.setVisibility(View.GONE);
            }
            // With both closed, a first tap opens the through popup and a second tap closes it.
            if (activity.throughPopupView.isShown()) {
                activity.throughPopupView.hide();
            } else {
                activity.throughPopupView.show();
            }
        }
    }
}
