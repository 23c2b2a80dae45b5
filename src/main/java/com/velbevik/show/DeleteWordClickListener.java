/*
 * Confirms deletion of the template at the activity's selectedIndex. It removes the template from
 * the content provider and from the in-memory list, refreshes the grid, and records that a delete
 * happened.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.WordTemplateInfo;

class DeleteWordClickListener implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ DeleteWordClickListener(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        activity.deletePopup.dismiss();
        // An index outside 0..size-1 is ignored; the popup is still closed.
        if (activity.selectedIndex < activity.templates.size() && activity.selectedIndex >= 0) {
            WordTemplateInfo templateInfo = activity.templates.get(activity.selectedIndex);

            MKDataHelper.deleteWordTemplate(activity.getContentResolver(), templateInfo.getId());
            activity.templates.remove(templateInfo);
            activity.gridAdapter.notifyDataSetChanged();

            // Read when the screen closes, so that the caller gets RESULT_OK.
            activity.deleting = true;

            if (activity.gridAdapter.getCount() == 0) {
                activity.blankView.setVisibility(View.VISIBLE);
            }
        }
    }
}
