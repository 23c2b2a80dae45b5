package com.bralefen.gles.filter;

/**
 * The shapes a Drawable2d is made from: triangle-strip vertices and their texture coordinates.
 */
public enum Drawable2dFactory {
    FULL_RECTANGLE(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f},
            new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    final float[] vertices;
    final float[] texCoords;

    Drawable2dFactory(float[] vertices, float[] texCoords) {
        this.vertices = vertices;
        this.texCoords = texCoords;
    }
}
