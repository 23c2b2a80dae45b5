/*
 * Dialog button back to the start screen: CLEAR_TOP drops activities stacked above an existing
 * start screen, and the share screen finishes itself too.
 */
package com.velbevik.show;

import android.content.DialogInterface;
import android.content.Intent;

class ShareGoHomeDialogListener implements DialogInterface.OnClickListener
{
    final ShareActivity activity;

    ShareGoHomeDialogListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(activity, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
