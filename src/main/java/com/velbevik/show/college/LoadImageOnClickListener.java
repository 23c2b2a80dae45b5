/*
 * Handles the load-images choice in a dialog. It dismisses the dialog and saves whether the
 * checkbox asked to remember the choice. It then turns image loading on and redraws the list
 * through updateAdapterSort.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

class LoadImageOnClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;

    private final AlertDialog dialog;
    private final CheckBox checkBox;

    LoadImageOnClickListener(final CollegeArticleListActivity activity,
            final AlertDialog dialog, final CheckBox checkBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.config.setRecordLoadSetting(checkBox.isChecked());
        activity.config.setLoadImage(true);
        // The redraw follows the config change so rows are rebuilt with the new setting.
        activity.updateAdapterSort();
    }

}
