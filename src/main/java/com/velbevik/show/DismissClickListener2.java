/*
 * Closes the activity's delete popup on click, the same action as CancelDismissListener, held in a
 * separate listener instance.
 */
package com.velbevik.show;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ DismissClickListener2(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.deletePopup.dismiss();
    }
}
