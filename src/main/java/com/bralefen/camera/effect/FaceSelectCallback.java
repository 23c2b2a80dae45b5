package com.bralefen.camera.effect;

/**
 * Told by the sticker pages when a downloaded scene (gift) is removed.
 */
public interface FaceSelectCallback {
    void onGiftRemoved(String id);
}
