/*
 * Connects the control layer's record calls to the camera fragment. The take's state lives on the
 * fragment: the segment path lists, the segment count and the flags. These calls change it.
 * finishRecord stops the current segment and then queues the merge behind the render thread, so
 * the merge runs after that stop, back on the UI thread.
 */
package com.bralefen.effvideo;

import com.bralefen.thread.UiThreadUtils;
import com.bralefen.utils.FileUtils;

import java.io.File;

/**
 * The camera screen's side of the control layer's RecordCallback: starts, pauses and ends the
 * segments, takes photos, opens the music picker.
 */
final class FragmentControlListener implements RecordCallback {
    private final LocalVideoFragment fragment;

    FragmentControlListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isCameraReady() {
        // Ready needs an open camera and a fragment that is not paused.
        // FragmentFilterListener.isReady leaves out the paused check.
        return fragment.cameraControl != null && fragment.cameraControl.isOpened() && !fragment.paused;
    }

    @Override
    public boolean isBusy() {
        // Busy while a stop is in progress or a picture is being taken; both flags are atomic and
        // are read without locking.
        return fragment.isStopping.get() || fragment.takingPicture.get();
    }

    @Override
    public void startRecord(String path) {
        fragment.canContinueRecord = true;
        fragment.videoControl.startRecord();
        // A take with chosen music records without the microphone track.
        LocalVideoFragment.addSegment(fragment, path, !FileUtils.exists(fragment.mixMusicPathHolder));
    }

    @Override
    public void pauseRecord() {
        LocalVideoFragment.markMusicSeekPending(fragment);
        fragment.stopRecording(false);
    }

    @Override
    public void stopRecord(String path) {
        fragment.stopRecording(false);
    }

    @Override
    public void finishRecord(boolean auto, String path) {
        fragment.stopRecording(false);
        // With no recorded segment, or no GL view, nothing is merged.
        if (!fragment.videoPaths.isEmpty() && fragment.glView != null) {
            // Merged once the render thread has run the stop, which closes the last segment's file.
            fragment.glView.queueTask(new Runnable() {
                @Override
                public void run() {
                    // The queued task runs on the render thread, so the merge is posted back to
                    // the UI thread.
                    UiThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            LocalVideoFragment.startMerge(fragment);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void resetRecord() {
        // Each segment file is deleted before the lists are cleared. File.delete only returns
        // false on failure, so a file that is not removed is simply left behind.
        for (String p : fragment.videoPaths) {
            new File(p).delete();
        }
        for (String p : fragment.lowVideoPaths) {
            new File(p).delete();
        }
        for (String p : fragment.audioPaths) {
            new File(p).delete();
        }
        fragment.videoPaths.clear();
        fragment.lowVideoPaths.clear();
        fragment.audioPaths.clear();
        // The music state and the segment count are reset as well, so the next take starts as if
        // nothing had been recorded.
        fragment.musicPrepared = false;
        fragment.segmentCount = 0;
    }

    @Override
    public void takePicture() {
        LocalVideoFragment.takePicture(fragment);
    }

    @Override
    public void openMusic() {
        LocalVideoFragment.openMusicPicker(fragment);
    }

    @Override
    public void onPanelShown(boolean shown) {
        fragment.closePanelOnTouch = shown;
    }

    @Override
    public void setRecordLocked(boolean locked) {
        // Locking forbids continuing the take; unlocking allows it again.
        fragment.canContinueRecord = !locked;
    }

    @Override
    public void setRecordEnabled(boolean enabled) {
        fragment.setRecordEnabled(enabled);
    }

    @Override
    public void clearSticker() {
        fragment.resetEffects();
    }

    @Override
    public void updateFaces(int count, android.graphics.RectF[] faces) {
        // With a faceu sticker on, no face in view shows the warning.
        fragment.showFaceuTip(count == 0);
    }
}
