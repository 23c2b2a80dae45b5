package com.velbevik.show.widget;

import android.view.View;

/**
 * Same behaviour as FullScreenVideoDismissClickListener: it forwards to onBackPressed when a listener is
 * set.
 */
class FullScreenVideoCloseClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoCloseClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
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
