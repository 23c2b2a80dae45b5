/*
 * Confirms deletion of the selected downloaded template: it closes the popup, removes the template
 * from the database and from the grid, and shows the blank view once the grid is empty.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.TemplateInfo;

class PuzzleDownloadedDeleteListener implements View.OnClickListener {
    PuzzleDownloadedDeleteListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deletePopup.dismiss();
        // selectedIndex is set by the page and select listeners before the dialog opens; the range
        // check skips an index that no longer fits, for example 5 when only 5 templates remain.
        if (activity.selectedIndex < activity.templates.size() && activity.selectedIndex >= 0) {
            TemplateInfo info = activity.templates.get(activity.selectedIndex);
            MKDataHelper.deleteTemplate(activity.getContentResolver(), info.getId());
            // Removing by object after the database delete keeps the in-memory list in step, and
            // notifyDataSetChanged has to come first so the count check sees the new size.
            activity.templates.remove(info);
            activity.gridAdapter.notifyDataSetChanged();
            if (activity.gridAdapter.getCount() == 0)
                activity.blankView.setVisibility(View.VISIBLE);
        }
    }

    private final PuzzleDownloadedActivity activity;
}
