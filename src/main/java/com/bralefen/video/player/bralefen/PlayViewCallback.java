package com.bralefen.video.player.bralefen;

import com.qihoo.livecloud.OnLiveCloudCallback;
import com.qihoo.livecloud.tools.Logger;

/**
 * The LiveCloudPlayer callback of one BralefenPlayView: logs what the player reports under the
 * view's tag.
 */
final class PlayViewCallback implements OnLiveCloudCallback {
    private final BralefenPlayView view;

    PlayViewCallback(BralefenPlayView view) {
        this.view = view;
    }

    @Override
    public void onCallback(int playerId, int what, int extra) {
        if (Logger.LOG_ENABLE) {
            Logger.e(BralefenPlayView.TAG, view.hashCode() + " onCallback() id = " + playerId + " what = " + what + " extra = " + extra);
        }
    }
}
