package com.bralefen.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the open settings menu from reaching the preview under it.
 */
final class SettingsTouchListener implements View.OnTouchListener {
    private final ControlTopSettingsWidget widget;

    SettingsTouchListener(ControlTopSettingsWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
