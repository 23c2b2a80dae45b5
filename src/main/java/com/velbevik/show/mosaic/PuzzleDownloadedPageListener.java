/*
 * Records its grid position as the activity's selected index, then opens the delete dialog; the
 * order matters because the delete listener reads selectedIndex when the user confirms.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedPageListener implements View.OnClickListener {
    PuzzleDownloadedPageListener(com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter gridAdapter, int whichPosition) {
        adapter = gridAdapter;
        position = whichPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedIndex = position;
        adapter.activity.showDeleteDialog();
    }

    final com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter adapter;
    private final int position;
}
