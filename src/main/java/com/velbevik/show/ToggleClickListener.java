/*
 * Switches the level bar between shown and hidden based on its layout's visibility.
 */
package com.velbevik.show;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final FaceBeautifyActivity activity;

    ToggleClickListener(FaceBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden. VISIBLE or INVISIBLE leads to hideLevelBar.
        if (View.GONE == activity.levelBarLayout.getVisibility()) {
            activity.showLevelBar();
        } else {
            activity.hideLevelBar();
        }
    }
}
