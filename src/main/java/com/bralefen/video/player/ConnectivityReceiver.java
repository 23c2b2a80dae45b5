package com.bralefen.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralefen.utils.NetworkUtils;

/**
 * When the network comes back while the screen shows "check the network", the message goes and
 * the current page plays.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    private final PlayerActivity activity;

    ConnectivityReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context) && activity.loadingDialog != null
                && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.playVideo(activity.currentPage, -1);
        }
    }
}
