/*
 * Sets a CollegeAddMakeupNewLayout to GONE when its bar animation reports that it has become
 * invisible; a change to visible is ignored.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class NewCollegeLayoutAnimationListener implements BarAnimation.OnAnimationListener {
    final CollegeAddMakeupNewLayout layout;

    NewCollegeLayoutAnimationListener(CollegeAddMakeupNewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onVisibilityChanged(boolean newVisibility) {
        if (!newVisibility) {
            layout.setVisibility(View.GONE);
        }
    }
}
