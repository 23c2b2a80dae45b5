/*
 * Applies the "Flash" makeup style on click, the same call MakeupFlashRunnable makes once styles
 * have loaded.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.widget.MakeupBottomItem;

class MakeupFlashClickListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupFlashClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Clicks are ignored while canFlash() is false. The null check passes for any view this
        // listener is attached to.
        if (!activity.canFlash()) {
            return;
        }
        MakeupBottomItem item = (MakeupBottomItem) v;
        if (item == null) {
            return;
        }
        activity.setMakeupStyle("Flash");
    }
}
