package com.bralefen.filter.gl;

/**
 * A colour filter pass whose shader is given (the lookup shader of the chosen filter).
 */
public class GlLookupFilter extends GlFilter {
    public GlLookupFilter(String fragmentShader) {
        super(GL_2D, fragmentShader);
    }
}
