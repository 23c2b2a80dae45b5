package com.velbevik.show;

import android.view.View;

/**
 * The move button shows or hides the box that moves and scales the hair.
 */
class HairMakeupClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairMakeupClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isEditIdle() || activity.templateInfo == null) {
            return;
        }
        if (activity.isMoveViewShown()) {
            activity.hideMoveView();
        } else {
            if (activity.isColorPanelOpen()) {
                activity.closeColorPanel();
            }
            activity.showMoveView();
        }
    }
}
