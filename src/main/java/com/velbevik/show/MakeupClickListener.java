package com.velbevik.show;

import android.view.View;

/**
 * The makeup tab opens the makeup screen.
 */
class MakeupClickListener implements View.OnClickListener {
    final AllEditActivity activity;

    MakeupClickListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openMakeup();
    }
}
