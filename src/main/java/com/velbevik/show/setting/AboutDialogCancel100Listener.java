/*
 * Handles cancelling the dialog with id -100: it removes that dialog from the activity and then
 * cancels the activity's pending request.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;

class AboutDialogCancel100Listener implements DialogInterface.OnCancelListener {

    final AboutActivity aboutActivity;

    AboutDialogCancel100Listener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onCancel(final DialogInterface dialog) {
        // dismissDialog throws if no dialog with this id was shown through showDialog; the catch
        // makes sure cancelRequest still runs.
        try {
            aboutActivity.dismissDialog(-100);
        } catch (final Exception exp) {
            exp.printStackTrace();
        }

        aboutActivity.cancelRequest();

    }

}
