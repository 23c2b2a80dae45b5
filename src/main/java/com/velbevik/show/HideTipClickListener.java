/*
 * Hides the template activity's pop view on click by setting it GONE, so the view also takes no
 * layout space.
 */
package com.velbevik.show;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {

    /*package*/ final WordTemplateActivity activity;

    /*package*/ HideTipClickListener(WordTemplateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.popView.setVisibility(View.GONE);
    }
}
