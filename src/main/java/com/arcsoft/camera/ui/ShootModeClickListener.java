/*
 * On click, sends two commands to cmdListener in a fixed order; the second carries the argument
 * 1073741830.
 */
package com.arcsoft.camera.ui;

import android.view.View;

class ShootModeClickListener implements View.OnClickListener {
    final PreviewTopBar topBar;

    ShootModeClickListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public void onClick(View view) {
        topBar.cmdListener.sendCmd(117571659, null);
        topBar.cmdListener.sendCmd(
                117571660,
                1073741830);
    }
}
