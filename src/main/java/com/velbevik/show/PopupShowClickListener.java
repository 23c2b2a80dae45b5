/*
 * Click handler that shows the activity's popup window over popupParentView at offset 0,0.
 */
package com.velbevik.show;

import android.view.Gravity;
import android.view.View;

/**
 * 弹出菜单弹出监听器
 *
 */
class PopupShowClickListener implements View.OnClickListener {
    final BeautyActivity activity;

    PopupShowClickListener(BeautyActivity beautyActivity) {
        this.activity = beautyActivity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.showAtLocation(activity.popupParentView, Gravity.NO_GRAVITY, 0, 0);
        // Passing -1 for width and height keeps the popup's current size while placing it at 0,0.
        activity.popupWindow.update(0, 0, -1, -1);
    }
}
