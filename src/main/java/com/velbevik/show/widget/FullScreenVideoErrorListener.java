package com.velbevik.show.widget;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

/**
 * No error handling is done here.
 */
class FullScreenVideoErrorListener implements MediaPlayer.OnErrorListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoErrorListener(FullScreenVideoLayout fullscreenvideolayout) {
        videoLayout = fullscreenvideolayout;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
        // Returning false tells the media player the error was not handled here.
        return false;
    }
}
