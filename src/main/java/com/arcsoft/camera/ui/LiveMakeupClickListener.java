/*
 * Toggles live makeup on each click. It flips makeupOpen, swaps the icon, shows a short toast and
 * records an analytics event for the new state. It then saves the state under "key_makeup_is_open"
 * and notifies makeupSwitchListener.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.arcsoft.camera365.R;
import com.umeng.analytics.MobclickAgent;

class LiveMakeupClickListener implements View.OnClickListener {
    final PreviewBottomBar bottomBar;
    /**
     * The icon whose image is swapped; it is passed in rather than taken from bottomBar.
     */
    private final ImageView icon;

    LiveMakeupClickListener(PreviewBottomBar bottombar, ImageView ic) {
        this.bottomBar = bottombar;
        icon = ic;
    }

    public void onClick(View view) {
        if (bottomBar.makeupOpen ) {
            bottomBar.makeupOpen = false;
            icon.setImageResource(R.drawable.tag_photobeauty_off);
            bottomBar.toastMgr.show(bottomBar.context, R.string.str_live_makeup_close,
                    Toast.LENGTH_SHORT, true);
            //友盟统计：当用户点击关闭美颜事件
            MobclickAgent.onEvent(bottomBar.context, "selfcapture_beautyoff");
        } else {
            bottomBar.makeupOpen = true;
            icon.setImageResource(R.drawable.tag_photobeauty_on);
            bottomBar.toastMgr.show(bottomBar.context, R.string.str_live_makeup_open,
                    Toast.LENGTH_SHORT, true);
            //友盟统计：当用户点击选择美颜事件
            MobclickAgent.onEvent(bottomBar.context, "selfcapture_beautyon");
        }
        // commit writes synchronously before the listener is told, so the stored value already
        // matches when onMakeupSwitch runs.
        bottomBar.prefs.edit().putBoolean("key_makeup_is_open",
                bottomBar.makeupOpen).commit();
        if (bottomBar.makeupSwitchListener != null) {
        	bottomBar.makeupSwitchListener.onMakeupSwitch(bottomBar.makeupOpen);
        }
    }
}
