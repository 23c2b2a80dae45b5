/*
 * Dismisses the activity's delete popup on click, leaving the selected index and the template list
 * untouched.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedCancelListener implements View.OnClickListener {
    PuzzleDownloadedCancelListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deletePopup.dismiss();
    }

    private final PuzzleDownloadedActivity activity;
}
