package com.velbevik.show;

import com.velbevik.show.view.BottomSwitch;

/**
 * Passes the selected switch value string straight to the activity's beauty action handler.
 */
class BeautySwitchChangeListener implements BottomSwitch.OnChangeListener {
    final BeautyActivity activity;

    BeautySwitchChangeListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onChange(String value) {
        activity.onBeautyActionChange(value);
    }
}
