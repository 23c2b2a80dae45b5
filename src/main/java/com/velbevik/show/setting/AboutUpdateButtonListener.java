/*
 * Handles the button chosen in the Umeng update dialog: status 5 opens the download popup, and 6
 * or 7 switch the about screen to an update-now state.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;
import com.umeng.update.UmengDialogButtonListener;

class AboutUpdateButtonListener implements UmengDialogButtonListener {

    final AboutActivity aboutActivity;

    AboutUpdateButtonListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final int status) {
        switch (status) {
            case 5:
                aboutActivity.showDownloadPopup();
                break;
            case 6:
            case 7:
                // Both tips become visible and the check button gets the pushed background and the
                // update-now label.
                aboutActivity.tip1View.setVisibility(View.VISIBLE);
                aboutActivity.tip2View.setVisibility(View.VISIBLE);
                aboutActivity.checkButton.setBackgroundResource(R.drawable.check_update_push);
                aboutActivity.checkButton.setText(R.string.update_now);
                // The flag is set only for statuses 6 and 7; any other status leaves the screen as
                // it is.
                aboutActivity.checkingUpdate = true;
                break;
        }
    }

}
