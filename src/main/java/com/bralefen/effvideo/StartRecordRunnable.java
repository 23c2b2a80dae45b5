package com.bralefen.effvideo;

import com.hw.encoder.AudioEncoder;
import com.hw.encoder.VideoEncoder;

/**
 * Starts a segment on the render thread: a new encoder for the gift renderer.
 */
final class StartRecordRunnable implements Runnable {
    private final LocalVideoFragment fragment;
    private final boolean needsOriginalAudio;

    StartRecordRunnable(LocalVideoFragment fragment, boolean needsOriginalAudio) {
        this.fragment = fragment;
        this.needsOriginalAudio = needsOriginalAudio;
    }

    @Override
    public void run() {
        fragment.segmentCount++;
        fragment.videoEncoder = new VideoEncoder();
        if (needsOriginalAudio) {
            fragment.audioEncoder = new AudioEncoder();
        }
        fragment.updateGiftRenderer();
        fragment.renderPending.set(true);
    }
}
