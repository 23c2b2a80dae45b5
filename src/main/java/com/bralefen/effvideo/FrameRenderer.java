package com.bralefen.effvideo;

/**
 * Draws the frames of an {@link OpenGlView} on its render thread (set with OpenGlView.setRenderer).
 */
public interface FrameRenderer {
    void onSurfaceAvailable(int width, int height);

    void onSurfaceSizeChanged(int width, int height);

    void onSurfaceDestroyed();

    /** Draws one frame; {@code background} is true for a frame handed in with OpenGlView.postFrame. */
    int onFrame(byte[] data, boolean background);
}
