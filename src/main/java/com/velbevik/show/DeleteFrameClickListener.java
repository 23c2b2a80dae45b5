/*
 * Confirms deletion of the frame template at the activity's selectedPosition: the row is removed
 * from the database, the in-memory list and the grid, in that order.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.FrameTemplateInfo;

class DeleteFrameClickListener implements View.OnClickListener {
    final FrameDownloadedActivity activity;

    DeleteFrameClickListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The popup closes even when the position turns out to be invalid.
        activity.deletePopup.dismiss();
        // selectedPosition comes from the grid item listeners and may be stale or negative.
        // Out-of-range values skip the delete.
        if (activity.selectedPosition < activity.templates.size() && activity.selectedPosition >= 0) {
            FrameTemplateInfo selected = activity.templates.get(activity.selectedPosition);
            MKDataHelper.deleteFrameTemplate(activity.getContentResolver(), selected.getId());
            // The list is updated before notifyDataSetChanged so the grid redraws without the
            // item.
            activity.templates.remove(selected);
            activity.gridAdapter.notifyDataSetChanged();
            // Makes CloseClickListener return RESULT_OK.
            activity.pendingDelete = true;

            // With the last template gone, the empty-state view replaces the grid.
            if (activity.gridAdapter.getCount() == 0) {
                activity.blankView.setVisibility(View.VISIBLE);
            }
        }
    }
}
