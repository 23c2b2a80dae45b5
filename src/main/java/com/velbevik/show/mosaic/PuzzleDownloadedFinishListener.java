/*
 * Closes the downloaded-templates activity on click; the clicked view itself plays no part.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedFinishListener implements View.OnClickListener {
    PuzzleDownloadedFinishListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    private final PuzzleDownloadedActivity activity;
}
