/*
 * Sets a CollegeAddMakeupLayout to GONE when its bar animation reports that it has become
 * invisible; a change to visible is ignored.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class CollegeLayoutAnimationListener implements BarAnimation.OnAnimationListener {
    final CollegeAddMakeupLayout layout;

    CollegeLayoutAnimationListener(CollegeAddMakeupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onVisibilityChanged(boolean newVisibility) {
        if (!newVisibility) {
            layout.setVisibility(View.GONE);
        }
    }
}
