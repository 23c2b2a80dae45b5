package com.bralefen.effvideo;

/**
 * Second delayed start-up step: the ratio's background and the cover faded out.
 */
final class LateStartupRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    LateStartupRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.isDetached()) {
            return;
        }
        LocalVideoFragment.applyRatioBackground(fragment);
        if (fragment.fadeEnabled) {
            fragment.mHandler.sendEmptyMessage(5);
        }
    }
}
