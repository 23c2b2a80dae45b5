/*
 * Hides the network dialog on click and nothing more; unlike the toggle listener it does not start
 * playback.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoStopClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoStopClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
        videoLayout.hideNetworkDialog();
    }
}
