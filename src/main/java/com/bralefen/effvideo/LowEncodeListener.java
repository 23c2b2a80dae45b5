package com.bralefen.effvideo;

import com.interf.EncoderListener;

/**
 * Receives the low-size encoder's events for the camera.
 */
final class LowEncodeListener implements EncoderListener {
    final LocalVideoFragment fragment;

    LowEncodeListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }
}
