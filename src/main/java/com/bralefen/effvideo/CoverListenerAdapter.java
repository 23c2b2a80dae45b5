package com.bralefen.effvideo;

import com.bralefen.interact.CallbackListener;

/**
 * The low-end recorder's side of the control layer's CallbackListener.
 */
final class CoverListenerAdapter implements CallbackListener {
    private final LocalVideoLowActivity host;

    CoverListenerAdapter(LocalVideoLowActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        // One fixed size (640x480): a changed setting needs no new preview.
    }

    @Override
    public void onFinish() {
        host.finishRecording(true);
    }

    @Override
    public boolean isReady() {
        return host.cameraPreview != null && host.cameraPreview.getCamera() != null;
    }

    @Override
    public void onAction() {
        host.refreshCameraControls();
    }
}
