package com.bralefen.effvideo;

import com.interf.EncoderListener;

/**
 * Receives the full-size encoder's events for the camera.
 */
final class HighEncodeListener implements EncoderListener {
    final LocalVideoFragment fragment;

    HighEncodeListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }
}
