/*
 * Applies a deferred refresh to the control fragment. Nothing happens while its root view is null;
 * otherwise it either requests a layout pass or runs the fragment's panel refresh.
 */
package com.bralefen.effvideo;

/**
 * Refreshes the control layer: only its layout, or its icons too.
 */
final class UpdateRunnable implements Runnable {
    private final LocalVideoControlFragment fragment;
    private final boolean onlyLayout;

    UpdateRunnable(LocalVideoControlFragment fragment, boolean onlyLayout) {
        this.fragment = fragment;
        this.onlyLayout = onlyLayout;
    }

    @Override
    public void run() {
        if (fragment.rootView == null) {
            return;
        }
        if (onlyLayout) {
            fragment.rootView.requestLayout();
        } else {
            fragment.onPanelRefresh();
        }
    }
}
