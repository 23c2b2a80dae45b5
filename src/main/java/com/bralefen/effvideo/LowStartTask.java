package com.bralefen.effvideo;

/**
 * One second after start: the control layer is added and the camera shown.
 */
final class LowStartTask implements Runnable {
    private final LocalVideoLowActivity host;

    LowStartTask(LocalVideoLowActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host == null || host.isFinishing()) {
            return;
        }
        host.addControlFragment();
        host.cameraPreview.resumePreview();
    }
}
