package com.bralefen.filter.gl;

/**
 * Draws the finished frame onto the view's surface.
 */
public class GlScreenFilter extends GlFilter {
    public GlScreenFilter() {
        super(GL_2D, FRAGMENT_2D);
    }
}
