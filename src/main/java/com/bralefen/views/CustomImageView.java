package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button icon of the camera that turns with the device.
 */
public class CustomImageView extends CustomRotateView {
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
