/*
 * Stores the cell's fixed position as the activity's selectedIndex and opens the delete dialog,
 * whose confirm handler then deletes the template at that index.
 */
package com.velbevik.show;

import android.view.View;

class SelectItemClickListener2 implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity.WordTemplateGridAdapter adapter;
    private final int position;

    /*package*/ SelectItemClickListener2(WordDownloadedActivity.WordTemplateGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.activity.selectedIndex = position;
        adapter.activity.showDeleteDialog();
    }
}
