package com.bralefen.camera.activity;

import android.view.View;

/**
 * Told about taps on the title bar of a CameraBaseActivity.
 */
public interface TitleBarListener {
    void onLeftButtonClick(View v);

    void onRightButtonClick(View v);
}
