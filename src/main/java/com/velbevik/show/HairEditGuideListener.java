package com.velbevik.show;

import android.view.View;

/**
 * The edit guide was seen: it is not shown again (and the move guide may follow).
 */
class HairEditGuideListener implements View.OnClickListener {
    final HairActivity activity;

    HairEditGuideListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Config.getInstance().setFirstHairEdit(false);
    }
}
