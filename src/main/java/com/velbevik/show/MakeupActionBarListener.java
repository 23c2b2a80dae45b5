/*
 * Action bar listener that turns face detection reset on when an action starts and off when it
 * ends.
 */
package com.velbevik.show;

import com.velbevik.show.view.FeatureActionBar;

class MakeupActionBarListener implements FeatureActionBar.OnActionBarListener {

    final MakeupActivity activity;

    MakeupActionBarListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionStart() {
        activity.resetFaceDetect(true);
    }

    @Override
    public void onActionEnd() {
        activity.resetFaceDetect(false);
    }
}
