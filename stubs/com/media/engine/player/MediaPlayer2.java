// Stand-in for the player of the native video engine (com.media.engine.player.MediaPlayer2; the
// engine SDK is not in the tree and no registry serves it): a player drawing into a SurfaceTexture
// and telling a listener of its events.
package com.media.engine.player;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import testing.core.event.MessageListener;

public interface MediaPlayer2 {
    void setSurfaceTexture(SurfaceTexture texture);

    void setDisplayRect(Rect rect);

    void setListener(MessageListener listener);

    void start();

    void resume();

    void pause();

    boolean isPlaying();
}
