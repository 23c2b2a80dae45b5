/*
 * Starts the animated hide of a CollegeAddMakeupNewLayout when its dismiss area is tapped.
 */
package com.velbevik.show.widget;

import android.view.View;

class NewCollegeLayoutDismissListener implements View.OnClickListener {
    final CollegeAddMakeupNewLayout layout;

    NewCollegeLayoutDismissListener(CollegeAddMakeupNewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.hideAnimated();
    }
}
