/*
 * Starts the animated hide of a CollegeAddMakeupNewLayout when its close control is tapped.
 */
package com.velbevik.show.widget;

import android.view.View;

class NewCollegeLayoutCloseListener implements View.OnClickListener {
    final CollegeAddMakeupNewLayout layout;

    NewCollegeLayoutCloseListener(CollegeAddMakeupNewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.hideAnimated();
    }
}
