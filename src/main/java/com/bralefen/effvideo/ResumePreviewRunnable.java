package com.bralefen.effvideo;

/**
 * After a preview restart: frame callbacks on again and the cover faded out.
 */
final class ResumePreviewRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    ResumePreviewRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.paused && fragment.cameraControl != null && fragment.cameraControl.isOpened()) {
            fragment.startPreviewCallback();
            if (fragment.fadeEnabled) {
                fragment.mHandler.sendEmptyMessage(5);
            }
        }
    }
}
