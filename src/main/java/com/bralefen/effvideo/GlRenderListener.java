/*
 * Shares its state with the camera fragment: texture id, SurfaceTexture, transform matrix and
 * flags. Setup takes a round trip: the surface callback posts to the UI thread, the UI thread
 * posts texture creation to the view's render handler, and that step sends message 0 to the
 * fragment. Each frame then either passes recording bytes to the encoder or draws the external
 * texture.
 */
package com.bralefen.effvideo;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.bralefen.filter.gl.GlOesFilter;
import com.bralefen.thread.UiThreadUtils;

/**
 * Draws the camera preview on the OpenGlView's render thread: makes the camera's texture once the
 * surface is there, then draws each camera frame onto the view. While a segment records, the
 * camera's preview bytes go to its encoder.
 */
final class GlRenderListener implements FrameRenderer {
    private final LocalVideoFragment fragment;
    private int width;
    private int height;

    GlRenderListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceAvailable(int w, int h) {
        width = w;
        height = h;
        // Called before the render thread's EGL context is made current: the texture is made on a
        // later pass, after it.
        UiThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                final OpenGlView view = fragment.glView;
                // If the view or its handler is gone when the UI post runs, no texture is made and
                // the preview does not start.
                if (view != null && view.handler != null) {
                    view.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            createTexture(view);
                        }
                    });
                }
            }
        });
    }

    private void createTexture(OpenGlView view) {
        // If a GL call throws, textureId keeps its earlier value and the SurfaceTexture is still
        // built on it.
        try {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            fragment.textureId = tex[0];
        } catch (Throwable t) {
            t.printStackTrace();
        }
        SurfaceTexture texture = new SurfaceTexture(fragment.textureId);
        texture.setOnFrameAvailableListener(view);
        fragment.previewSurfaceTexture = texture;
        fragment.surfaceCreated = true;
        // Message 0 starts the camera preview on this texture.
        fragment.mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onSurfaceSizeChanged(int w, int h) {
        width = w;
        height = h;
        fragment.needResize = true;
    }

    @Override
    public void onSurfaceDestroyed() {
        fragment.surfaceCreated = false;
        // surfaceCreated is cleared before the GL objects are freed.
        fragment.releaseGlResources();
    }

    @Override
    public int onFrame(byte[] data, boolean background) {
        if (background) {
            // Background frames only carry camera bytes. frameReady records whether bytes came,
            // the bytes are encoded only when an encoder exists, and nothing is drawn.
            fragment.frameReady.set(data != null);
            if (data != null && fragment.videoEncoder != null) {
                fragment.videoEncoder.encodeFrame(data);
            }
            return 0;
        }
        SurfaceTexture texture = fragment.previewSurfaceTexture;
        // Until createTexture has run there is no SurfaceTexture, so the frame returns -1 and
        // draws nothing.
        if (texture == null) {
            return -1;
        }
        try {
            // updateTexImage takes the newest camera image and must run on the thread that owns
            // the GL context. The matrix read right after it belongs to that image.
            texture.updateTexImage();
            texture.getTransformMatrix(fragment.transformMatrix);
            if (fragment.faceuTracker == null) {
                fragment.faceuTracker = new GlOesFilter();
            }
            GLES20.glViewport(0, 0, width, height);
            // A request to clear wipes one frame to opaque black and then resets the flag.
            if (fragment.needClear) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                fragment.needClear = false;
            }
            fragment.faceuTracker.draw(fragment.textureId, fragment.transformMatrix);
            fragment.firstFrame = true;
            fragment.lastFrameTime = System.currentTimeMillis();
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
        return 0;
    }
}
