package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that turns with the device so it stays upright.
 */
public class CustomRotateView extends ImageView {
    public CustomRotateView(Context context) {
        super(context);
    }

    public CustomRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the icon upright for a device rotation of {@code degrees}. */
    public void rotateTo(int degrees) {
        float target = (360 - degrees) % 360;
        float current = getRotation() % 360;
        if (current < 0) {
            current += 360;
        }
        float delta = target - current;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        animate().rotationBy(delta).setDuration(200).start();
    }
}
