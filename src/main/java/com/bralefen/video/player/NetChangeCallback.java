package com.bralefen.video.player;

import com.bralefen.effvideo.helper.NetChangedReceiver;
import com.velbevik.show.R;

/**
 * When the network goes, the player screen says to check it.
 */
final class NetChangeCallback implements NetChangedReceiver.OnNetChangeListener {
    private final PlayerActivity activity;

    NetChangeCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetChanged(boolean connected) {
        if (!connected && !activity.isFinishing()) {
            activity.showLoading(R.string.player_check_network);
        }
    }
}
