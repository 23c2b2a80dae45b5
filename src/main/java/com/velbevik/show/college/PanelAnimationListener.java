/*
 * Reacts to the report panel's bar animation: once hidden, the report layout is set to GONE so it
 * takes no layout space; showing needs no change.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class PanelAnimationListener implements BarAnimation.OnAnimationListener {

    final ChatActivity activity;

    PanelAnimationListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean shown) {
        if (!shown) {
            activity.reportLayout.setVisibility(View.GONE);
        }
    }

}
