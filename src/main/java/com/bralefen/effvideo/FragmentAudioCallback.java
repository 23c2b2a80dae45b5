package com.bralefen.effvideo;

import com.interf.AudioListener;

/**
 * Receives the audio capture's events for the camera.
 */
final class FragmentAudioCallback implements AudioListener {
    final LocalVideoFragment fragment;

    FragmentAudioCallback(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }
}
