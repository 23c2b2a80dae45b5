package com.velbevik.show;

import com.velbevik.show.view.KeyPointBar;

/**
 * A region picked on the key-point bar is selected on the face.
 */
class HairKeyPointBarListener implements KeyPointBar.OnKeyPointBarListener {
    final HairActivity activity;

    HairKeyPointBarListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int keyPointIndex) {
        activity.adjustFacePoint(keyPointIndex);
    }
}
