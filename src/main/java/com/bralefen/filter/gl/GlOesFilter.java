package com.bralefen.filter.gl;

/**
 * Draws the camera's external (OES) texture.
 */
public class GlOesFilter extends GlFilter {
    public GlOesFilter() {
        super(GL_OES, FRAGMENT_OES);
    }
}
