/*
 * Copies a Drawable2dFactory shape's vertex and texture coordinate arrays into direct buffers
 * once, when it is constructed, and hands the same buffers out for every draw.
 */
package com.bralefen.gles.filter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A shape's vertex and texture coordinate arrays (2 floats per vertex) as direct buffers for GL.
 */
public class Drawable2d {
    private final FloatBuffer mVertexArray;
    private final FloatBuffer mTexCoordArray;

    public Drawable2d(Drawable2dFactory shape) {
        mVertexArray = toBuffer(shape.vertices);
        mTexCoordArray = toBuffer(shape.texCoords);
    }

    public FloatBuffer getVertexArray() {
        return mVertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return mTexCoordArray;
    }

    static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float in native order; the position is reset to 0 so GL reads from the
        // first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
