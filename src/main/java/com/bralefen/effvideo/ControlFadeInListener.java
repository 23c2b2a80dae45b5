package com.bralefen.effvideo;

/**
 * After the record controls faded back in: they are shown.
 */
final class ControlFadeInListener implements Runnable {
    private final LocalVideoControlFragment fragment;

    ControlFadeInListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.controlLayout.setVisibility(android.view.View.VISIBLE);
    }
}
