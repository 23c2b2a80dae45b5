/*
 * Updates the control fragment's views on each camera state broadcast. A size change refreshes the
 * panel, a game change goes to onGameStateChanged, and any other action refreshes the fancy and
 * music buttons.
 */
package com.bralefen.effvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the control layer in line with the camera's state broadcasts.
 */
final class StateReceiver extends BroadcastReceiver {
    private final LocalVideoControlFragment fragment;

    StateReceiver(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive after the view is gone or before the controls exist are dropped.
        if (fragment.isViewDestroyed || fragment.controlLayout == null) {
            return;
        }
        String action = intent.getAction();
        if ("BROADCAST_ACTION_SIZE_CHANGED".equals(action)) {
            fragment.onPanelRefresh();
        } else if (BeautyEngine.ACTION_GAME.equals(action)) {
            LocalVideoControlFragment.onGameStateChanged(fragment);
        } else {
            fragment.updateFancyVisibility();
            fragment.updateMusicButton();
        }
    }
}
