/*
 * Behaves the same as SelectItemClickListener2: it stores the bound position as selectedIndex,
 * which DeleteWordClickListener later bounds-checks, and shows the delete dialog.
 */
package com.velbevik.show;

import android.view.View;

class SelectPositionClickListener implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity.WordTemplateGridAdapter adapter;
    private final int position;

    /*package*/ SelectPositionClickListener(WordDownloadedActivity.WordTemplateGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.activity.selectedIndex = position;
        adapter.activity.showDeleteDialog();
    }
}
