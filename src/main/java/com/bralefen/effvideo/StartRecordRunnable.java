package com.bralefen.effvideo;

import com.bralefen.effvideo.camera.CameraControl;
import com.hw.encoder.AudioEncoder;
import com.hw.encoder.VideoEncoder;

import java.io.IOException;

/**
 * Starts a segment on the render thread: a new encoder on the segment's file, which the camera's
 * frames are written to, handed to the gift renderer.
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
        CameraControl camera = fragment.cameraControl;
        try {
            fragment.videoEncoder = new VideoEncoder(fragment.currentVideoPath, camera.getPreviewWidth(),
                    camera.getPreviewHeight(), camera.getCameraOrientation());
        } catch (IOException e) {
            e.printStackTrace();
            fragment.segmentCount--;
            return;
        }
        if (needsOriginalAudio) {
            fragment.audioEncoder = new AudioEncoder();
        }
        fragment.updateGiftRenderer();
        fragment.renderPending.set(true);
    }
}
