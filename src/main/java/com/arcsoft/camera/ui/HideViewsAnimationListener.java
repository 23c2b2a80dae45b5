/*
 * Finishes hiding the setting area: when the hide animation ends, the top panel and setting panel
 * are removed from layout and the setting button is enabled again.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

//设置项隐藏动画监听
class HideViewsAnimationListener implements Animation.AnimationListener {
    final PreviewTopBar topBar;
    
     HideViewsAnimationListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public void onAnimationEnd(Animation animation) {
        topBar.topPanel.setVisibility(View.GONE);
        topBar.settingPanel.setVisibility(View.GONE);
        topBar.settingButton.setEnabled(true);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
