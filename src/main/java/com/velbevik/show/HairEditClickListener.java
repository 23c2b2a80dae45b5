package com.velbevik.show;

import android.view.View;

/**
 * The close button of the edit bar closes the colour panel and the move box, and folds the bar.
 */
class HairEditClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairEditClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isEditIdle()) {
            return;
        }
        if (activity.isMoveViewShown()) {
            activity.hideMoveView();
        }
        if (activity.isColorPanelOpen()) {
            activity.closeColorPanel();
        }
        activity.showEditBars();
    }
}
