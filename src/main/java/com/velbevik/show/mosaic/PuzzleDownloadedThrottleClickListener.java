/*
 * Opens the template preview for a grid position, ignoring any click that comes less than 750 ms
 * after the last accepted one.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import java.util.Calendar;

class PuzzleDownloadedThrottleClickListener implements View.OnClickListener {
    PuzzleDownloadedThrottleClickListener(com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter gridAdapter, int whichPosition) {
        adapter = gridAdapter;
        position = whichPosition;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.previousClickTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime moves only on accepted clicks: with the last at 1000 ms, a click at 1500
        // ms (500 apart) is ignored, while one at 1800 ms (800 apart) opens the preview and
        // becomes the new reference.
        if (adapter.activity.previousClickTime - adapter.activity.lastClickTime >= 750L) {
            adapter.activity.lastClickTime = adapter.activity.previousClickTime;
            adapter.activity.showPreview(position);
        }
    }

    final com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter adapter;
    private final int position;
}
