package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the beauty screen, whichever button index is pressed.
 */
class BeautyFinishClickListener implements DialogInterface.OnClickListener {
    final BeautyActivity activity;

    BeautyFinishClickListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }
}
