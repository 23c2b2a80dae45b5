/*
 * Closes the activity's delete popup on click without touching the selected template, so
 * cancelling leaves the list unchanged.
 */
package com.velbevik.show;

import android.view.View;

class CancelDismissListener implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ CancelDismissListener(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.deletePopup.dismiss();
    }
}
