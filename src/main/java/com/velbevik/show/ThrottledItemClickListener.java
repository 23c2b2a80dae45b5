/*
 * Opens the preview for its grid position, ignoring clicks that arrive within 750 ms of the last
 * accepted click.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class ThrottledItemClickListener implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity.WordTemplateGridAdapter adapter;
    private final int position;

    /*package*/ ThrottledItemClickListener(WordDownloadedActivity.WordTemplateGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.activity.lastOpenTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime moves only on an accepted click. For example, with a click accepted at
        // 1000, a tap at 1500 is ignored and a tap at 1800 is accepted.
        if (adapter.activity.lastOpenTime - adapter.activity.lastClickTime >= 750) {
            adapter.activity.lastClickTime = adapter.activity.lastOpenTime;
            adapter.activity.showPreview(position);
        }
    }
}
