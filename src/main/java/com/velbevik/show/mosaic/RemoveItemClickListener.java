/*
 * Removes one template entry from the list view and marks the template at the stored index as
 * unused through MKDataHelper.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.RelativeLayout;

import com.velbevik.show.database.MKDataHelper;

class RemoveItemClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    private final RelativeLayout layout;

    private final int index;

    RemoveItemClickListener(PuzzleActivity activity, RelativeLayout layout, int index) {
        this.activity = activity;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.templateListLayout.removeView(layout);
        MKDataHelper.setTemplateUsed(activity.getContentResolver(), index, false);
        // This uses the same threshold rule as the long-press handler, but counts
        // templateItemCount. Once only that many children remain, the remove buttons are hidden.
        int sum = (activity.templatesInfoList != null) ? activity.templateItemCount + 1 : 1;
        if (!activity.templateChanged) {
            sum++;
        }
        if (activity.templateListLayout.getChildCount() == sum) {
            activity.hideRemoveButtons();
        }
    }

}
