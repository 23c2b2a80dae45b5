/*
 * Selects the preview page's template by its id in the owning activity when the page is clicked.
 */
package com.velbevik.show;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity.PreviewFragment holder;

    /*package*/ ItemClickListener(WordDownloadedActivity.PreviewFragment holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        holder.activity.selectTemplate(holder.template.getId());
    }
}
