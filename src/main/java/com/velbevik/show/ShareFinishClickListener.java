/*
 * Finishes the share screen, then replaces the exit animation so the screen slides out to the
 * right.
 */
package com.velbevik.show;

import android.view.View;

class ShareFinishClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareFinishClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
