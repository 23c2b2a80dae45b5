/*
 * Closes the activity's business popup when the bound view is clicked; businessPopup must be
 * non-null whenever this can fire.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutBusinessPopupClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutBusinessPopupClickListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        aboutActivity.businessPopup.dismiss();
    }

}
