package com.bralefen.camera.manager;

/**
 * Told on the main thread when a music list has come from the server, or could not be had.
 */
public interface MusicLoadListener<T> {
    void onLoaded(T data);

    void onFailed();
}
