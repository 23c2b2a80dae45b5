/*
 * Key point bar listener. A drag calls beginKeyPointEdit() first, then updateFaceWithSSp(index) on
 * each move, then endKeyPointEdit().
 */
package com.velbevik.show;

import com.velbevik.show.view.KeyPointBar;

class MakeupKeyPointListener implements KeyPointBar.OnKeyPointBarListener {

    final MakeupActivity activity;

    MakeupKeyPointListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyPointMove(int index) {
        activity.updateFaceWithSSp(index);
    }

    @Override
    public void onKeyPointStart() {
        activity.beginKeyPointEdit();
    }

    @Override
    public void onKeyPointEnd() {
        activity.endKeyPointEdit();
    }
}
