package com.bralefen.effvideo;

/**
 * One second after start: the control layer is added and the camera shown.
 */
final class DelayedStartTaskFragment implements Runnable {
    private final LocalVideoLowFragment host;

    DelayedStartTaskFragment(LocalVideoLowFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getActivity() == null || host.getActivity().isFinishing()) {
            return;
        }
        host.addControlFragment();
        host.cameraPreview.resumePreview();
    }
}
