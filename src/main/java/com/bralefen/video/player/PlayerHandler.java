package com.bralefen.video.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The player's messages to its screen: MSG_VIDEO_VIEW (arg1: loading time, ms) reports that
 * the video the screen opened on was viewed.
 */
final class PlayerHandler extends Handler {
    static final int MSG_VIDEO_VIEW = 1;

    private final WeakReference<PlayerActivity> activity;

    PlayerHandler(PlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayerActivity a = activity.get();
        if (a != null && msg.what == MSG_VIDEO_VIEW) {
            PlayerActivity.reportVideoView(a, msg.arg1);
        }
    }
}
