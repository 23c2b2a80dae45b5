/*
 * Hides the SpreadWebView's picture options on a tap, but only when its bar animation field is
 * set.
 */
package com.velbevik.show.widget;

import android.view.View;

class ToggleClickListener2 implements View.OnClickListener {
    final SpreadWebView view;

    ToggleClickListener2(SpreadWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.barAnimation != null) {
            view.hidePicOptions();
        } else {
            return;
        }
    }
}
