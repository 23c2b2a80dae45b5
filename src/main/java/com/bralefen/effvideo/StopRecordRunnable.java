package com.bralefen.effvideo;

/**
 * Ends a segment on the render thread: the encoders are closed, which finishes the segment's file.
 */
final class StopRecordRunnable implements Runnable {
    private final LocalVideoFragment fragment;
    private final boolean noPreview;

    StopRecordRunnable(LocalVideoFragment fragment, boolean noPreview) {
        this.fragment = fragment;
        this.noPreview = noPreview;
    }

    @Override
    public void run() {
        fragment.renderPending.set(false);
        if (fragment.videoEncoder != null) {
            fragment.videoEncoder.release();
            fragment.videoEncoder = null;
        }
        if (fragment.audioEncoder != null) {
            fragment.audioEncoder.release();
            fragment.audioEncoder = null;
        }
        fragment.isRecordDone = !noPreview;
    }
}
