package com.bralefen.effvideo;

import com.giftengine.GiftInitListener;

/**
 * Receives the gift engine's init result for the camera.
 */
final class GiftInitCallback implements GiftInitListener {
    final LocalVideoFragment fragment;

    GiftInitCallback(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }
}
