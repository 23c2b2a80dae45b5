package com.velbevik.show;

import android.view.View;

/**
 * Delegates the click to shareQQ2 on the owning share activity.
 */
class ShareOpenClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareOpenClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.shareQQ2();
    }
}
