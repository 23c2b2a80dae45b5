/*
 * Records which grid template was clicked and opens the delete dialog. DeleteFrameClickListener
 * later reads that position.
 */
package com.velbevik.show;

import android.view.View;

class SelectItemAltClickListener implements View.OnClickListener {
    final FrameDownloadedActivity.DownloadedGridAdapter adapter;
    private final int position;

    SelectItemAltClickListener(FrameDownloadedActivity.DownloadedGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is stored before the dialog shows, so the confirm handler deletes the right
        // row.
        adapter.activity.selectedPosition = position;
        adapter.activity.showDeleteDialog();
    }
}
