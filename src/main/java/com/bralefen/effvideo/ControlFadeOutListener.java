package com.bralefen.effvideo;

/**
 * After the record controls faded out under a panel: they are hidden.
 */
final class ControlFadeOutListener implements Runnable {
    private final LocalVideoControlFragment fragment;

    ControlFadeOutListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.controlLayout.setVisibility(android.view.View.GONE);
    }
}
