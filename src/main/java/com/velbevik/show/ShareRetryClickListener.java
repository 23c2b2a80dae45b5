/*
 * Tap handler whose only action is asking the share activity to hide its promotion area.
 */
package com.velbevik.show;

import android.view.View;

class ShareRetryClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareRetryClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.hidePromotion();
    }
}
