package com.bralefen.effvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the camera when the screen goes off and resumes it when the user is back.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    private final LocalVideoFragment fragment;

    ScreenStateReceiver(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            fragment.mHandler.sendEmptyMessage(7);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && fragment.isResumed()) {
            fragment.mHandler.sendEmptyMessage(6);
        }
    }
}
