package com.velbevik.show;

import android.view.View;

/**
 * Delegates the click to shareToQQ2 on the owning share activity.
 */
class ShareActionClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareActionClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.shareToQQ2();
    }
}
