/*
 * Advances the preview pager by one page when the next index does not exceed the template count;
 * for example, page 1 with 5 templates moves to 2.
 */
package com.velbevik.show;

import android.view.View;

class NextPageClickListener2 implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ NextPageClickListener2(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (activity.previewPager.getCurrentItem() + 1 <= activity.templates.size()) {
            activity.previewPager.setCurrentItem(activity.previewPager.getCurrentItem() + 1);
        }
    }
}
