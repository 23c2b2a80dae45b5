/*
 * Passes the tapped colour index to setMakeupColor() and returns its boolean result to the action
 * bar.
 */
package com.velbevik.show;

import com.velbevik.show.view.FeatureActionBar;

class MakeupColorListener implements FeatureActionBar.OnClickColorListener {

    final MakeupActivity activity;

    MakeupColorListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onColorClick(int index) {
        return activity.setMakeupColor(index);
    }
}
