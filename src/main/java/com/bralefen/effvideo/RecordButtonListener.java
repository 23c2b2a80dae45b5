package com.bralefen.effvideo;

import com.bralefen.views.RecordListener;

/**
 * What a press on the record button does: a tap takes a photo; a hold records a segment until the
 * finger lifts; a tap while recording ends the segment.
 */
final class RecordButtonListener implements RecordListener {
    private final LocalVideoControlFragment fragment;

    RecordButtonListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartAnimation() {
        fragment.showRecordTip(false);
    }

    @Override
    public void onRecordStarted() {
        fragment.startRecording();
    }

    @Override
    public void onRecordTouchUp(int type) {
        // 0: the finger held the button and lifted; 1: it was tapped during a recording.
        // the next hold starts a recording only on a button that is not selected
        fragment.recordView.pause();
        fragment.recordView.setSelected(false);
        LocalVideoControlFragment.stopSegment(fragment);
        fragment.showDeleteDone();
    }

    @Override
    public void onRecordStopped() {
        LocalVideoControlFragment.stopSegment(fragment);
        fragment.showDeleteDone();
    }

    @Override
    public void onTakePicture() {
        fragment.onShutter();
    }
}
