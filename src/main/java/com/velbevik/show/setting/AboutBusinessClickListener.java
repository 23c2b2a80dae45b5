/*
 * Forwards a click on the about screen's business entry to the activity, which shows the business
 * popup.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutBusinessClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutBusinessClickListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        aboutActivity.showBusinessPopup();
    }

}
