package com.bralefen.widget;

import android.view.View;

import com.velbevik.show.R;

/**
 * Scrolls the beauty presets to their end, where the last groups are.
 */
final class BeautyScrollRunnable implements Runnable {
    private final ControlTopSettingsWidget widget;

    BeautyScrollRunnable(ControlTopSettingsWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        View scroll = widget.findViewById(R.id.beauty_scroll_View);
        if (scroll != null) {
            scroll.scrollBy(500, 0);
        }
    }
}
