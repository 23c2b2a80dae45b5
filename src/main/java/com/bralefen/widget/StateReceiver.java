package com.bralefen.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralefen.effvideo.BeautyEngine;

/**
 * Brings the top bar in line with the camera's state: icons for the ratio, the switch hidden
 * during a game, the close-effect tag with a sticker on.
 */
final class StateReceiver extends BroadcastReceiver {
    private final ControlTopSettingsWidget widget;

    StateReceiver(ControlTopSettingsWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("BROADCAST_ACTION_SIZE_CHANGED".equals(action)) {
            widget.refreshThemeIcons();
        } else if (BeautyEngine.ACTION_FACEU.equals(action)) {
            if (BeautyEngine.getInstance().isEffectActive()) {
                widget.showCloseScene();
            } else {
                widget.hideCloseScene();
            }
        } else if (BeautyEngine.ACTION_GAME.equals(action)) {
            widget.dismissPanels();
        }
    }
}
