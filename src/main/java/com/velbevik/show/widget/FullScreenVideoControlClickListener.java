/*
 * Toggles playback on click through togglePlayback(); the replay listener does the same.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoControlClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoControlClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
        videoLayout.togglePlayback();
    }
}
