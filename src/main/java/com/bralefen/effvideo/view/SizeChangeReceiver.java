/*
 * Makes its size view redraw its ratio buttons on every intent received; no action is checked
 * here, so which broadcasts arrive depends on how the receiver is registered.
 */
package com.bralefen.effvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a ratio changed elsewhere as the chosen one.
 */
final class SizeChangeReceiver extends BroadcastReceiver {
    private final LocalVideoSwitchSizeView view;

    SizeChangeReceiver(LocalVideoSwitchSizeView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.updateSizeViews();
    }
}
