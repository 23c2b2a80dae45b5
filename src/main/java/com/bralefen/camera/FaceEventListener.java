package com.bralefen.camera;

/**
 * Asked by an effect page to have its tab reloaded.
 */
public interface FaceEventListener {
    void onRefreshRequested();
}
