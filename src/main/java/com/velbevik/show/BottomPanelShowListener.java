/*
 * Runs when the content layout's animation ends. It removes the bottom panel from the layout and
 * resets contentLayout to weight 1 with the given bottom margin. It then either hands off to the
 * activity's animationCallback or opens the panel for the current beautyMode. Mode 1 opens the
 * skin panel and mode 2 the zone panel, and each reselects the last chosen item.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 底部面板显示监听器
 *
 */
class BottomPanelShowListener implements Animation.AnimationListener {
    final BeautyActivity activity;
    private final int marginBottom;

    BottomPanelShowListener(BeautyActivity beautyActivity,
                            int bottom) {
        this.activity = beautyActivity;
        this.marginBottom = bottom;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also frees the panel's space in the layout.
        activity.bottomPanel.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                activity.contentLayout.getLayoutParams());

        param.weight = 1;
        param.setMargins(0, 0, 0, marginBottom);
        activity.contentLayout.setLayoutParams(param);
        activity.contentLayout.clearAnimation();

        // When a callback is registered it takes over and no panel is opened; a beautyMode other
        // than 1 or 2 also opens nothing.
        if (activity.hasAnimationCallback) {
            activity.animationCallback.onAnimationFinished();
        } else {
            if (activity.beautyMode == 1) {
                activity.showSkinPanel();
                // A null last item falls back to a fixed default name, which then drives both the
                // selection and the bottom bar state.
                if (null == activity.lastSkinItem) {
                    activity.lastSkinItem = "SkinSoften";
                }
                activity.selectBeautyItem(0,
                        activity.lastSkinItem);
                activity.bottomBar.setBeautyBottomItemState(activity.lastSkinItem);
            } else if (activity.beautyMode == 2) {
                activity.showZonePanel();
                if (null == activity.lastZoneItem) {
                    activity.lastZoneItem = "TZone";
                }
                activity.selectBeautyItem(2, activity.lastZoneItem);
                activity.bottomBar.setBeautyBottomItemState(activity.lastZoneItem);
            }
        }
    }
}
