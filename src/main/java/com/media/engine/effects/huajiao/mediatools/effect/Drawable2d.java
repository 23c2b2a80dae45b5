package com.media.engine.effects.huajiao.mediatools.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A unit shape centred on the origin (triangle strip, 2 floats per vertex) with its texture
 * coordinates. RECTANGLE_TEX_BUF_NORMAL maps the texture the other way up, for frames whose rows
 * run top-down.
 */
public class Drawable2d {
    private static final float[] RECTANGLE_COORDS = {-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f};
    private static final float[] RECTANGLE_TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] RECTANGLE_TEX_COORDS_NORMAL = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public static final FloatBuffer RECTANGLE_TEX_BUF_NORMAL = createFloatBuffer(RECTANGLE_TEX_COORDS_NORMAL);

    private final FloatBuffer mVertexArray;
    private final FloatBuffer mTexCoordArray;
    private final int mVertexCount;

    public Drawable2d(Prefab shape) {
        mVertexArray = createFloatBuffer(RECTANGLE_COORDS);
        mTexCoordArray = createFloatBuffer(RECTANGLE_TEX_COORDS);
        mVertexCount = RECTANGLE_COORDS.length / 2;
    }

    public FloatBuffer getVertexArray() {
        return mVertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return mTexCoordArray;
    }

    public int getVertexCount() {
        return mVertexCount;
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    /**
     * The shapes a Drawable2d is made from.
     */
    public enum Prefab {
        RECTANGLE
    }
}
