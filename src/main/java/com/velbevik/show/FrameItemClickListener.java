package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

/**
 * Opens the preview of a frame, dropping taps within 750 ms of the last accepted one.
 */
class FrameItemClickListener implements View.OnClickListener {
    final FrameTemplateActivity.FrameItemAdapter adapter;
    private final int position;
    private static long lastClickTime = 0;

    FrameItemClickListener(FrameTemplateActivity.FrameItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - lastClickTime >= 750) {
            lastClickTime = now;
            ((FrameTemplateActivity) adapter.mContext).showPreview(position);
        }
    }
}
