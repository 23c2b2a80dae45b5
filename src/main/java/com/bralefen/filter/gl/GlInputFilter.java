package com.bralefen.filter.gl;

/**
 * Takes the frame into the effect chain as a plain 2D texture.
 */
public class GlInputFilter extends GlFilter {
    public GlInputFilter() {
        super(GL_2D, FRAGMENT_2D);
    }
}
