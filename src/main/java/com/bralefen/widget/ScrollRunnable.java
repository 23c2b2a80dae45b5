package com.bralefen.widget;

import android.view.View;

import com.velbevik.show.R;

/**
 * Scrolls the beauty presets so the chosen one is in view.
 */
final class ScrollRunnable implements Runnable {
    private final ControlTopSettingsWidget widget;
    private final int dx;

    ScrollRunnable(ControlTopSettingsWidget widget, int dx) {
        this.widget = widget;
        this.dx = dx;
    }

    @Override
    public void run() {
        View scroll = widget.findViewById(R.id.beauty_scroll_View);
        if (scroll != null) {
            scroll.scrollBy(dx, 0);
        }
    }
}
