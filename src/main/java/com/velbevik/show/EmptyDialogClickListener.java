/*
 * Dialog click listener with an empty body, so pressing its button runs no share-screen code.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    final ShareActivity activity;

    EmptyDialogClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }
}
