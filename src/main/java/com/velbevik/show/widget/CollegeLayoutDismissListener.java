/*
 * Starts the animated hide of a CollegeAddMakeupLayout when its dismiss area is tapped.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeLayoutDismissListener implements View.OnClickListener {
    final CollegeAddMakeupLayout layout;

    CollegeLayoutDismissListener(CollegeAddMakeupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.hideAnimated();
    }
}
