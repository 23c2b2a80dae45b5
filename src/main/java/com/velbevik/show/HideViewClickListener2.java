/*
 * Closes the preview popup of the downloaded-templates screen on click by setting it GONE rather
 * than removing it.
 */
package com.velbevik.show;

import android.view.View;

class HideViewClickListener2 implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ HideViewClickListener2(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.previewPopupView.setVisibility(View.GONE);
    }
}
