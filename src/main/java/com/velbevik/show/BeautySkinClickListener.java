/*
 * Hands a click to the AllEditActivity it was built with, which opens the screen through
 * openSkinBeauty.
 */
package com.velbevik.show;

import android.view.View;

/**
 * The skin tab opens skin beauty.
 */
class BeautySkinClickListener implements View.OnClickListener {
    final AllEditActivity activity;

    BeautySkinClickListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSkinBeauty();
    }
}
