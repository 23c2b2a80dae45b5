package com.velbevik.show;

import android.view.View;

/**
 * The Sina button: shares to Sina Weibo with no description.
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
        activity.shareToSina(null);
    }
}
