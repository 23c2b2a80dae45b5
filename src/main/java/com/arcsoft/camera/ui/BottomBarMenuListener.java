/*
 * Reacts to the multi-shot layout menu for the bottom bar. It shows or hides the bar as the menu
 * is dismissed or hidden, and forwards each layout choice to modeChangeListener. It also adjusts
 * the touch-shot setting and related icons depending on whether the chosen layout is a single
 * cell.
 */
package com.arcsoft.camera.ui;

import android.view.View;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera365.LiveMakeupUtil;

class BottomBarMenuListener implements MultiCamMenu.OnMenuListener {
    final PreviewBottomBar bottomBar;

    BottomBarMenuListener(PreviewBottomBar bottombar) {
        this.bottomBar = bottombar;
    }

    @Override
    public void onScaleChanged(int x, int y, int layoutType) {
        bottomBar.bottomBar.setVisibility(View.VISIBLE);
        if (bottomBar.modeChangeListener != null) {
        	bottomBar.modeChangeListener.onModeChanged(x, y, layoutType);
        }      
        // For a 1x1 grid, touch shot goes from 1 to 2 only when touchCaptureOn is set, and the
        // touch-capture icon, makeup button and lead icon may be shown.
        if (x == 1 && y == 1) {
            ConfigMgr.MConfigResult tsResult = bottomBar.configMgr.getConfig(ConfigMgr.KEY_TOUCH_SHOT);
            // The value is cast to Integer, so the touch-shot setting must hold an Integer; a null
            // or failed result leaves it unchanged.
            if (bottomBar.touchCaptureOn && tsResult != null && 
                    tsResult.success &&
                    ((Integer)tsResult.value).intValue() == 1) {
            	bottomBar.configMgr.setValue(ConfigMgr.KEY_TOUCH_SHOT, (Integer) 2);
            }
            bottomBar.touchCaptureIcon.setVisibility(View.VISIBLE);
            
            if (LiveMakeupUtil.isLiveMakeupSupported(bottomBar.context)) {
                if (bottomBar.makeupVisible) {
                    bottomBar.liveMakeupButton.setVisibility(View.VISIBLE);
                }
                // The lead icon keeps appearing until "key_lead_clicked" has been saved as true.
                if (!bottomBar.prefs.getBoolean("key_lead_clicked",
                        false)) {
                    bottomBar.makeupLeadIcon.setVisibility(View.VISIBLE);
                }
            }
            bottomBar.unusedFlag = false;
        } else {
            ConfigMgr.MConfigResult tsResult = bottomBar.configMgr.getConfig(ConfigMgr.KEY_TOUCH_SHOT);
            if (tsResult != null &&
                    tsResult.success &&
                    ((Integer)tsResult.value).intValue() == 2) {
            	bottomBar.configMgr.setValue(ConfigMgr.KEY_TOUCH_SHOT, (Integer) 1);
            }
            bottomBar.touchCaptureIcon.setVisibility(View.INVISIBLE);

            bottomBar.unusedFlag = true;
        }
    }

    @Override
    public void onMenuShown() {
        bottomBar.bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuHidden() {
        bottomBar.bottomBar.setVisibility(View.GONE);
    }
}
