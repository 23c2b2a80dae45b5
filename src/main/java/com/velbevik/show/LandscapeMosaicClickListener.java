/*
 * On click, enters mosaic editing on the landscape screen: it resets the mosaic, fades out the
 * bars and switches gestures to mosaic mode.
 */
package com.velbevik.show;

import android.view.View;

class LandscapeMosaicClickListener implements View.OnClickListener {

    final LandscapeActivity activity;

    LandscapeMosaicClickListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The mosaic bar is reset before the gesture detector and face view switch to mosaic.
        activity.bottomBar.resetMosaic();

        activity.titleBar.startAnimation(activity.titleFadeOut);
        activity.bottomLayout.startAnimation(activity.bottomFadeOutMosaic);

        activity.gestureDetector.setIsMosaic(true);
        activity.faceView.initMosaic();
    }
}
