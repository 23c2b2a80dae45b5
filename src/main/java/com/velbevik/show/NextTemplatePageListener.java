/*
 * Moves the template pager forward one page while the next index does not exceed the number of
 * template lists; for example, 0 moves to 1 with 4 lists.
 */
package com.velbevik.show;

import android.view.View;

class NextTemplatePageListener implements View.OnClickListener {

    /*package*/ final WordTemplateActivity activity;

    /*package*/ NextTemplatePageListener(WordTemplateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.viewPager.getCurrentItem() + 1 <= activity.templateLists.size()) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
        }
    }
}
