/*
 * Passes a click on a hair item's action area to the item's course layout listener when one is
 * set.
 */
package com.velbevik.show.widget;

import android.view.View;

class HairItemActionClickListener implements View.OnClickListener {

    final HairBottomItem item;

    HairItemActionClickListener(HairBottomItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.courseLayoutClickListener != null)
            item.courseLayoutClickListener.onCourseLayoutClick();
    }
}
