/*
 * Media player error callback that does no handling. Returning false reports the error as
 * unhandled, so the player goes on to call its completion listener.
 */
package com.velbevik.show.widget;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final SmallVideoLayout owner;
    
    VideoErrorListener(SmallVideoLayout smallVideoLayout) {
        this.owner = smallVideoLayout;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	return false;
    }
}
