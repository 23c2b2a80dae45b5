package com.bralefen.render;

import android.graphics.Bitmap;

import com.bralefen.filter.gl.GlFilter;

/**
 * A colour filter drawn over the camera picture: a fragment shader and the lookup image it reads.
 */
public class ImageFilter extends GlFilter {
    protected Bitmap lut;

    public ImageFilter(String fragmentShader) {
        super(GL_2D, fragmentShader);
    }

    public void setLut(Bitmap bitmap) {
        lut = bitmap;
    }
}
