/*
 * Opens the template picker screen when the template button is tapped, unless the activity is in
 * remove mode. Before it opens the picker, it clears the one-time "first click new" flag. It
 * passes the current template id, the photo count and the last clicked id as extras. The picker's
 * result comes back to the activity under request code 273.
 */
package com.velbevik.show.mosaic;

import android.content.Intent;
import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;

class OpenTemplateClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    OpenTemplateClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isRemoveMode) {
            // When JUtils.isUnavailable(true) returns true, a notice is shown instead of the picker.
            if (JUtils.isUnavailable(true)) {
                Common.showSdCardCannotSaveDialog(activity);
            } else {
                // The flag is cleared both in preferences and on the activity, so later clicks
                // skip this write and a restart does not show the flag again.
                if (activity.firstClickNew) {
                    activity.prefs.edit().putBoolean("puzzle_template_first_click_new", false)
                            .commit();
                    activity.firstClickNew = false;
                }
                final Intent i = new Intent(activity, PuzzleTemplateActivity.class);
                i.putExtra("template_id", activity.templateId);
                i.putExtra("template_num", activity.photoCount);
                i.putExtra("template_type", activity.lastClickedId);
                activity.startActivityForResult(i, 273);
                activity.overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_top);
            }
        }

    }

}
