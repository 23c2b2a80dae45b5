package com.velbevik.show;

import android.view.View;

/**
 * The key-point button opens the advanced (key-point) beauty screen.
 */
class KeyPointClickListener implements View.OnClickListener {
    final AllEditActivity activity;

    KeyPointClickListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openAdvancedBeauty();
    }
}
