package com.velbevik.show;

import android.view.View;

/**
 * Delegates the click to shareToWeixin on the owning share activity.
 */
class ShareMethodClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareMethodClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.shareToWeixin();
    }
}
