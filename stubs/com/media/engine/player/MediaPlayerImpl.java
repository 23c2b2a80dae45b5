// Stand-in for the player of the native video engine (com.media.engine.player.MediaPlayerImpl; the
// engine SDK is not in the tree and no registry serves it): keeps its texture, rect and listener;
// without the engine's decoder it never plays.
package com.media.engine.player;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import testing.core.event.MessageListener;

public class MediaPlayerImpl implements MediaPlayer2 {
    private SurfaceTexture texture;
    private Rect displayRect;
    private MessageListener listener;

    @Override
    public void setSurfaceTexture(SurfaceTexture texture) {
        this.texture = texture;
    }

    @Override
    public void setDisplayRect(Rect rect) {
        displayRect = rect;
    }

    @Override
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }
}
