/*
 * Dialog button handler that opens the feedback screen for a result.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;
import android.content.Intent;

class AboutFeedbackListener implements DialogInterface.OnClickListener {

    final AboutActivity aboutActivity;

    AboutFeedbackListener(final AboutActivity activity) {
        aboutActivity = activity;
    }


    public void onClick(final DialogInterface dialog, final int which) {
        Intent intent = new Intent(aboutActivity, FeedbackActivity.class);
        // The about activity sees request code 278 in onActivityResult when the feedback screen
        // returns.
        aboutActivity.startActivityForResult(intent, 278);
    }
}
