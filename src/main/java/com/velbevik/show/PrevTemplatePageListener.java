/*
 * Moves the template pager back one page; on page 0 the check fails and the click is ignored, so
 * the index never drops below zero.
 */
package com.velbevik.show;

import android.view.View;

class PrevTemplatePageListener implements View.OnClickListener {

    /*package*/ final WordTemplateActivity activity;

    /*package*/ PrevTemplatePageListener(WordTemplateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.viewPager.getCurrentItem() - 1 >= 0) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
        }
    }
}
