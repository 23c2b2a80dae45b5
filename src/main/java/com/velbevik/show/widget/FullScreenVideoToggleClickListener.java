/*
 * On click, hides the network dialog and then starts playback, in that order; the stop listener
 * does only the first step.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoToggleClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoToggleClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
        videoLayout.hideNetworkDialog();
        videoLayout.startPlayback();
    }
}
