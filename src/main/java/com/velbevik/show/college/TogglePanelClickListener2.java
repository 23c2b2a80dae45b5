/*
 * Toggles the list activity's sort popup menu on each tap, hiding it when shown and showing it
 * otherwise; before the menu is created the tap is ignored.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @面板开关点击监听器
 */
class TogglePanelClickListener2 implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    TogglePanelClickListener2(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sortPopupMenu != null) {
            if (activity.sortPopupMenu.isShown()) {
                activity.hideSortMenu();
            } else {
                activity.showSortMenu();
            }
        }
    }
}
