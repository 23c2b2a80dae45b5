/*
 * Reports the hair color stored in the clicked view's tag to the color bar, together with the
 * index fixed at construction.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.arcsoft.show.engine.HairGroup;

class HairColorSelectListener implements View.OnClickListener {

    final HairColorBar colorBar;
    private final int index;

    HairColorSelectListener(HairColorBar colorBar, int index) {
        this.colorBar = colorBar;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for a null tag, so a null tag or any other tag type returns without
        // effect.
        if (!(v.getTag() instanceof HairGroup.HairColor))
            return;
        HairGroup.HairColor hairColor = (HairGroup.HairColor) v.getTag();
        if (hairColor != null) {
            colorBar.onColorSelected(hairColor, index);
        }
    }
}
