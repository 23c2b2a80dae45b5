/*
 * Dismisses whichever overlays are open on the section screen: the popup menu through the
 * activity's hide routine and the through popup directly. Each is checked on its own, so both
 * close if both are showing.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @隐藏面板点击事件监听器
 */
class HidePanelsClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    HidePanelsClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupMenu.isShown()) {
            activity.hidePopMenu();
        }
        if (activity.throughPopupView.isShown()) {
            activity.throughPopupView.hide();
        }
    }
}
