/*
 * On a long press, shows the template remove buttons, then hides them at once if the template list
 * holds exactly a base number of children.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleLongClickListener implements View.OnLongClickListener {

    final PuzzleActivity activity;

    PuzzleLongClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showRemoveButtons();
        // The base is the templatesInfoList size plus one (1 when the list is null), plus one more
        // while templateChanged is false. Example: 3 entries and templateChanged false give 5.
        int sum = (activity.templatesInfoList != null) ? activity.templatesInfoList.size() + 1 : 1;
        if (!activity.templateChanged) {
            sum++;
        }
        if (activity.templateListLayout.getChildCount() == sum) {
            activity.hideRemoveButtons();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
