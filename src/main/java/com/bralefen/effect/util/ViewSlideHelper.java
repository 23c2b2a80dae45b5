package com.bralefen.effect.util;

import com.bralefen.utils.DensityUtils2;

/**
 * How far the camera's bottom panels slide when they show and hide.
 */
public final class ViewSlideHelper {
    private ViewSlideHelper() {
    }

    /** 120 dp in pixels. */
    public static float getSlideDistance() {
        return DensityUtils2.dp2px(120.0F);
    }
}
