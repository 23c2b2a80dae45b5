// Stand-in for the media engine's surface callback (com.media.engine.SurfaceListener, part of the
// native video engine SDK that is not in the tree): tells a player when VideoView's texture is ready
// or changes size.
package com.media.engine;

import android.graphics.SurfaceTexture;

public interface SurfaceListener {
    void onSurfaceReady(SurfaceTexture texture, int width, int height);

    void onSurfaceResized(SurfaceTexture texture, int width, int height);
}
