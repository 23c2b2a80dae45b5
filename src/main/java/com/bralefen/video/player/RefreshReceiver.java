/*
 * Any broadcast it receives makes the pager adapter redraw its pages. The intent itself is never
 * read.
 */
package com.bralefen.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the player's pages.
 */
final class RefreshReceiver extends BroadcastReceiver {
    private final PlayerActivity activity;

    RefreshReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
