/*
 * Tap listener that passes each tap straight to the activity's WeChat moments share, doing no
 * checks of its own.
 */
package com.velbevik.show;

import android.view.View;

/**
 * The moments button: shares to WeChat moments.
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
        activity.shareToWechatTimeline();
    }
}
