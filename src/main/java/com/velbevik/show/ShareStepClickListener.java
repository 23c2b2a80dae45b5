package com.velbevik.show;

import android.view.View;

/**
 * Forwards the click to onShareClick with a null view argument.
 */
class ShareStepClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareStepClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onShareClick(null);
    }
}
