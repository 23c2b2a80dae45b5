/*
 * Toggles the preview between 1:1 and the other ratio on each click. It tells ratioSwitch the new
 * state, swaps the button icon and saves the flag under "is_1to1".
 */
package com.arcsoft.camera.ui;

import android.view.View;

import com.arcsoft.camera365.R;

//水平显示按钮响应比例切换
class AspectRatioClickListener implements View.OnClickListener {
    final PreviewTopBar topBar;

    AspectRatioClickListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public void onClick(View view) {
        if (!topBar.is1to1) {
            topBar.ratioSwitch.set1to1(true);
            topBar.ratioButton
                    .setImageResource(R.drawable.scale_switcher43);
        } else {
            topBar.ratioSwitch.set1to1(false);
            topBar.ratioButton
                    .setImageResource(R.drawable.scale_switcher11);
        }
        // The flag is flipped only after set1to1 has been given the new value, so the saved
        // preference matches what ratioSwitch was told.
        topBar.is1to1 = !topBar.is1to1;
        topBar.prefs.edit()
                .putBoolean("is_1to1", topBar.is1to1)
                .commit();
    }
}
