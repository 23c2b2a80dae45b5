package com.velbevik.show.widget;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final SmallVideoLayout owner;
    
    VideoErrorListener(SmallVideoLayout smallvideolayout) {
        this.owner = smallvideolayout;
    }

    /**
     * Returning false reports the error as not handled, so MediaPlayer goes on to call its
     * completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
    	return false;
    }
}
