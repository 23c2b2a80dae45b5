package com.bralefen.effvideo;

/**
 * After the filter group slid away: it is hidden.
 */
final class FilterGroupHideListener implements Runnable {
    private final LocalVideoControlFragment fragment;

    FilterGroupHideListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.popFilterGroup.setVisibility(android.view.View.GONE);
    }
}
