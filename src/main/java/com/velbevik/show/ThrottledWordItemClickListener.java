/*
 * Opens the preview popup for its item position at most once per 750 ms, measured from the last
 * accepted click.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class ThrottledWordItemClickListener implements View.OnClickListener {

    private final int position;
    /*package*/ final WordTemplateActivity.WordItemAdapter adapter;

    /*package*/ ThrottledWordItemClickListener(WordTemplateActivity.WordItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // lastTapTime is overwritten on every tap, accepted or not; only lastClickTime marks where
        // the 750 ms window starts.
        adapter.activity.lastTapTime = Calendar.getInstance().getTimeInMillis();
        if (adapter.activity.lastTapTime - adapter.activity.lastClickTime >= 750) {
            adapter.activity.lastClickTime = adapter.activity.lastTapTime;
            adapter.activity.showPreviewPopup(position);
        }
    }
}
