/*
 * Records which grid template was clicked and opens the delete dialog. DeleteFrameClickListener
 * acts on that stored position.
 */
package com.velbevik.show;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    final FrameDownloadedActivity.DownloadedGridAdapter adapter;
    private final int position;

    SelectItemClickListener(FrameDownloadedActivity.DownloadedGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Set first so the dialog's confirm action sees this item's position.
        adapter.activity.selectedPosition = position;
        adapter.activity.showDeleteDialog();
    }
}
