/*
 * Cancel button: finishes the share screen with result code 513, which is what the caller
 * receives.
 */
package com.velbevik.show;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareCancelClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.setResult(513);
        activity.finish();
    }
}
