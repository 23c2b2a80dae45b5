/*
 * Closes the list activity's sort popup menu when tapped, and does nothing if the menu is not on
 * screen, so it can sit on a backdrop behind the menu.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @面板隐藏按钮点击监听器
 */
class HidePanelClickListener2 implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    HidePanelClickListener2(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sortPopupMenu.isShown()) {
            activity.hideSortMenu();
        }
    }
}
