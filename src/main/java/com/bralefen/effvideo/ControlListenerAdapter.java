package com.bralefen.effvideo;

import com.bralefen.base.BaseApplication;
import com.bralefen.utils.ToastUtils;
import com.velbevik.show.R;

/**
 * The low-end recorder's side of the control layer's RecordCallback: segments are recorded with MediaRecorder; photos, music and effects are not offered.
 */
final class ControlListenerAdapter implements RecordCallback {
    private final LocalVideoLowActivity host;

    ControlListenerAdapter(LocalVideoLowActivity host) {
        this.host = host;
    }

    private void notSupported() {
        if (host != null) {
            ToastUtils.show(host, BaseApplication.getResString(R.string.device_not_supported_tips));
        }
    }

    @Override
    public boolean isCameraReady() {
        return host.cameraPreview != null && host.cameraPreview.getCamera() != null;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void startRecord(String path) {
        host.startRecording(path);
    }

    private void keepSegment() {
        if (host.outputPath != null) {
            LocalVideoInfo info = new LocalVideoInfo();
            info.path = host.outputPath;
            info.time = System.currentTimeMillis();
            host.recordedVideos.add(info);
        }
    }

    @Override
    public void pauseRecord() {
        host.stopRecording(true, false);
        keepSegment();
    }

    @Override
    public void stopRecord(String path) {
        host.stopRecording(true, false);
    }

    @Override
    public void finishRecord(boolean auto, String path) {
        host.finishRecording(!auto);
    }

    @Override
    public void resetRecord() {
        host.recordedVideos.clear();
    }

    @Override
    public void takePicture() {
        notSupported();
    }

    @Override
    public void openMusic() {
        notSupported();
    }

    @Override
    public void onPanelShown(boolean shown) {
    }

    @Override
    public void setRecordLocked(boolean locked) {
    }

    @Override
    public void setRecordEnabled(boolean enabled) {
        if (host.controlFragment != null && host.controlFragment.recordView != null) {
            host.controlFragment.recordView.setEnabled(enabled);
        }
    }

    @Override
    public void clearSticker() {
    }

    @Override
    public void updateFaces(int count, android.graphics.RectF[] faces) {
    }
}
