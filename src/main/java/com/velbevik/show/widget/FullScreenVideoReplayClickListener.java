/*
 * Toggles playback on click with togglePlayback(), the same action as the control listener.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoReplayClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoReplayClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
        videoLayout.togglePlayback();
    }
}
