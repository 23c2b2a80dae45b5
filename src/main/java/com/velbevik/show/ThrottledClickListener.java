/*
 * Opens a template preview for the grid position, ignoring taps that come too close together.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class ThrottledClickListener implements View.OnClickListener {
    final FrameDownloadedActivity.DownloadedGridAdapter adapter;
    private final int position;

    ThrottledClickListener(FrameDownloadedActivity.DownloadedGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 防止快速点击
        adapter.activity.previousClickTime = Calendar.getInstance().getTimeInMillis();
        // Example: the last accepted tap was at 1000 ms; a tap at 1400 gives 400 < 750 and is
        // ignored. A tap at 1800 gives 800 and opens the preview.
        if (adapter.activity.previousClickTime - adapter.activity.lastClickTime < 750L) {
            return;
        }
        adapter.activity.lastClickTime = adapter.activity.previousClickTime;

        adapter.activity.showPreview(position);
    }
}
