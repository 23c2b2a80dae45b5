/*
 * Turns two system broadcasts into calls on the video layout it was built with. A battery change
 * is reduced to one of three icon resources and handed over, and a minute tick asks the layout to
 * refresh its clock. Each constructor sets one layout field and leaves the other null, so the null
 * checks let onReceive serve either kind of layout.
 */
package com.velbevik.show.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.velbevik.show.R;

/**
 * Keeps the landscape title bar of a video layout current: a battery change shows the icon for the
 * charge level, the minute tick refreshes the clock.
 */
class BatteryTimeReceiver extends BroadcastReceiver {

    private SmallVideoLayout smallLayout;

    private FullScreenVideoLayout fullScreenLayout;

    BatteryTimeReceiver(SmallVideoLayout smallVideoLayout) {
        this.smallLayout = smallVideoLayout;
    }

    BatteryTimeReceiver(FullScreenVideoLayout fullScreenVideoLayout) {
        this.fullScreenLayout = fullScreenVideoLayout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The level becomes a whole percentage, rounded down; level 37 on scale 50 gives 74. A
            // scale of zero or less would divide by zero, so the raw level is used then.
            int percent = scale > 0 ? level * 100 / scale : level;
            int icon;
            // Bands: up to 20 is low, 21 to 60 is half, above 60 is full.
            if (percent <= 20) {
                icon = R.drawable.video_battery_low;
            } else if (percent <= 60) {
                icon = R.drawable.video_battery_half;
            } else {
                icon = R.drawable.video_battery_full;
            }
            if (smallLayout != null) {
                smallLayout.updateBatteryLevel(icon);
            }
            if (fullScreenLayout != null) {
                fullScreenLayout.setBatteryLevel(icon);
            }
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            if (smallLayout != null) {
                smallLayout.updateTimeAndBattery();
            }
            if (fullScreenLayout != null) {
                fullScreenLayout.refreshTime();
            }
        }
    }
}
