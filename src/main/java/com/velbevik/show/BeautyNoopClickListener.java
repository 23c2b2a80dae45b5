package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Dialog button handler that takes no action; the stored activity is never read.
 */
class BeautyNoopClickListener implements DialogInterface.OnClickListener {
    final BeautyActivity activity;

    BeautyNoopClickListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
