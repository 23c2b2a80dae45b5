/*
 * Click handler that only closes the delete popup; the selection and the template list stay as
 * they are.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedDismissListener implements View.OnClickListener {
    PuzzleDownloadedDismissListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deletePopup.dismiss();
    }

    private final PuzzleDownloadedActivity activity;
}
