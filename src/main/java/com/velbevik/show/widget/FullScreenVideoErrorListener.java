/*
 * Returns false for every MediaPlayer error, marking it unhandled so the player falls back to its
 * default error behaviour; mp, what and extra are never read.
 */
package com.velbevik.show.widget;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

class FullScreenVideoErrorListener implements MediaPlayer.OnErrorListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoErrorListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
