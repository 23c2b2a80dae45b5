/*
 * Runs when the content layout's animation ends. It hides both bottom panels and rebuilds the
 * content layout's params with weight 1 and the given bottom margin. It then starts each panel's
 * own animation.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 底部面板隐藏监听器
 *
 */
class BottomPanelHideListener implements Animation.AnimationListener {
    final BeautyActivity activity;
    /**
     * Bottom margin in pixels, applied to contentLayout when the animation finishes.
     */
    private final int marginBottom;

    BottomPanelHideListener(BeautyActivity beautyActivity,
                            int panelBottom) {
        this.activity = beautyActivity;
        this.marginBottom = panelBottom;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomPanel.setVisibility(View.INVISIBLE);
        activity.subBottomPanel.setVisibility(View.INVISIBLE);
        // Width and height are copied from the current params, and weight and margins are then set
        // here.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                activity.contentLayout.getLayoutParams());

        param.weight = 1;
        param.setMargins(0, 0, 0, marginBottom);
        activity.contentLayout.setLayoutParams(param);
        activity.contentLayout.clearAnimation();
        activity.bottomPanel.startAnimation(activity.bottomPanelAnimation);
        activity.subBottomPanel.startAnimation(activity.subBottomPanelAnimation);
    }
}
