/*
 * Closes the download popup on click and clears the activity's reference to it.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutDownloadPopupClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutDownloadPopupClickListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        aboutActivity.downloadPopup.dismiss();
        // Clearing the field makes the download callbacks treat the popup as gone.
        aboutActivity.downloadPopup = null;
    }

}
