/*
 * Runnable that sets a drawable resource, fixed at construction, on the layout's batteryView, and
 * does nothing if that view is null.
 */
package com.velbevik.show.widget;

class FullScreenVideoImageUpdater implements Runnable {
    final FullScreenVideoLayout videoLayout;
    private final int resId;

    FullScreenVideoImageUpdater(FullScreenVideoLayout fullScreenVideoLayout, int iconRes) {
        videoLayout = fullScreenVideoLayout;
        resId = iconRes;
    }

    @Override
    public void run() {
        if(videoLayout.batteryView != null)
        {
            videoLayout.batteryView.setImageResource(resId);
        }
    }
}
