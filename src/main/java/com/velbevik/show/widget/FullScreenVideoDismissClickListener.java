/*
 * Passes a click to landscapeVideoListener.onBackPressed() when that listener is set; with no
 * listener the click does nothing.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoDismissClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoDismissClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
        if(videoLayout.landscapeVideoListener != null)
        {
            videoLayout.landscapeVideoListener.onBackPressed();
        }
    }
}
