package com.bralefen.effect;

import java.nio.FloatBuffer;

/**
 * A colour (LUT) filter pass: draws textureId (width x height) over the given shape into the bound
 * frame buffer.
 */
public interface ColorFilter {
    void draw(int textureId, int width, int height, FloatBuffer vertices, FloatBuffer texCoords);
}
