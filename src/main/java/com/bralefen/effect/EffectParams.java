/*
 * Filled by the caller for each frame; render uses width, height and offsetY as its viewport.
 */
package com.bralefen.effect;

import com.bralefen.gles.filter.Drawable2d;

/**
 * One frame's output settings for EffectEngine.render.
 */
public class EffectParams {
    public boolean mirror;
    public int rotation;
    public int width;
    public int height;
    public int offsetY;
    /**
     * When null, render draws the full rectangle.
     */
    public Drawable2d drawable;
    public boolean blurSmall;
}
