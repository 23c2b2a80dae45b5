/*
 * Toggles the hair colour panel, doing nothing while an edit is running or no template is applied;
 * the move view, if it is shown, is hidden before the panel is made visible.
 */
package com.velbevik.show;

import android.view.View;

/**
 * The colour button opens or closes the hair colour panel.
 */
class HairApplyClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairApplyClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isEditIdle() || activity.templateInfo == null) {
            return;
        }
        if (activity.isColorPanelOpen()) {
            activity.closeColorPanel();
        } else {
            if (activity.isMoveViewShown()) {
                activity.hideMoveView();
            }
            activity.setColorPanelVisible(true);
        }
    }
}
