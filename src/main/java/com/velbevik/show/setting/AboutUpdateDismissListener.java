/*
 * Dialog button handler that closes the dialog and puts the about screen's update area back in its
 * no-update state.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;
import android.view.View;

import com.velbevik.show.R;

class AboutUpdateDismissListener implements DialogInterface.OnClickListener {

    final AboutActivity aboutActivity;

    AboutUpdateDismissListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        // Unlike the update-now state, tip2 is hidden instead of shown, and the check button gets
        // its normal background and check-update label back.
        aboutActivity.tip1View.setText(R.string.not_update);
        aboutActivity.tip2View.setVisibility(View.GONE);
        aboutActivity.checkButton.setBackgroundResource(R.drawable.check_update);
        aboutActivity.checkButton.setText(R.string.about_update);
    }

}
