/*
 * Starts the animated hide of a CollegeAddMakeupLayout when its close control is tapped.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeLayoutCloseListener implements View.OnClickListener {
    final CollegeAddMakeupLayout layout;

    CollegeLayoutCloseListener(CollegeAddMakeupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.hideAnimated();
    }
}
