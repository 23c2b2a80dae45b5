package com.velbevik.show;

import android.view.View;

/**
 * Closes the hair template list without a choice.
 */
class TemplateCloseClickListener implements View.OnClickListener {
    final HairTemplateActivity activity;

    TemplateCloseClickListener(HairTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
