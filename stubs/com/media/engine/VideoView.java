// Stand-in for the media engine's video view (com.media.engine.VideoView, GL view of the native video
// engine SDK that is not in the tree): a plain TextureView that hands its texture to the listener.
package com.media.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private SurfaceListener mListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setListener(SurfaceListener listener) {
        mListener = listener;
    }

    /** Hands a texture that is already there to the listener again (after the screen comes back). */
    public void resume() {
        if (mListener != null && isAvailable()) {
            mListener.onSurfaceReady(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mListener != null) {
            mListener.onSurfaceReady(texture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (mListener != null) {
            mListener.onSurfaceResized(texture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
