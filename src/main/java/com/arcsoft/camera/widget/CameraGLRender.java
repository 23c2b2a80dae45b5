/*
 * Renders camera preview frames held in semi-planar 4:2:0 YUV layout with OpenGL ES 2.0.
 * setYUVdata splits each frame into a luminance plane and an interleaved two-byte chroma plane.
 * onSurfaceCreated allocates one texture per plane and builds the shader program, and onDrawFrame
 * re-uploads both planes and draws a quad across the whole viewport. The constructor fixes the
 * texture coordinates once from the frame aspect, a multi type and a mirror flag, cropping the
 * sampled area so the frame keeps its proportions. setFrameSize must run before the surface is
 * created, because the textures are allocated from the plane arrays and frame size that it sets.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.arcsoft.camera365.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLRender implements GLSurfaceView.Renderer
{
    /**
     * Quad corners in the order bottom-left, bottom-right, top-left, top-right; the vertex buffer
     * is built from vertexCoords below, not from this array.
     */
    static final float[] VERTEX_COORDS = { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };

    /**
     * Texture-coordinate sets for the four right-angle rotations, with one (s, t) pair per vertex
     * in vertex-array order.
     */
    public static final float[] TEXTURE_ROTATE_0 = { 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F };
    public static final float[] TEXTURE_ROTATE_90 = { 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F };
    public static final float[] TEXTURE_ROTATE_180 = { 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F };
    public static final float[] TEXTURE_ROTATE_270 = { 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F };

    /**
     * Quad corners as top-left, bottom-left, top-right, bottom-right, which is the order a
     * four-vertex triangle strip needs; texture pair i is applied to vertex i.
     */
    float[] vertexCoords = {  -1.0F,  1.0F, -1.0F,	-1.0F, 1.0F, 1.0F,  1.0F,       -1.0F   };
    FloatBuffer vertexBuffer;
    float[] textureCoords;
    FloatBuffer textureBuffer;

    Context context;
    /**
     * Set only by setFrameSize and 0 until then.
     */
    private int frameHeight;
    private int frameWidth;

    private int inputImageTextureHandle;
    private int positionHandle;
    private int textureCoordHandle;
    private int uvTextureHandle;
    private int programId;
    /**
     * Luminance plane of width*height bytes, filled by setYUVdata and read in onDrawFrame.
     */
    byte[] yData;
    /**
     * Interleaved chroma plane of width*height/2 bytes, uploaded as a two-channel texture at half
     * width and half height.
     */
    byte[] uvData;
    private int yTextureId;
    private int uvTextureId;

    /**
     * frameWidth and frameHeight here only shape the texture coordinates; the fields with the same
     * names are set by setFrameSize.
     */
    public CameraGLRender(Context context, int frameWidth, int frameHeight, int multiType, boolean mirror)
    {
        this.context = context;
        computeTextureCoords(frameWidth, frameHeight, multiType, mirror);
        initBuffers();
    }

    /**
     * glVertexAttribPointer reads client memory through NIO buffers, so the coordinates are copied
     * into direct native-order buffers at 4 bytes per float; position(0) rewinds each buffer so GL
     * reads from the first value.
     */
    private void initBuffers()
    {
        vertexBuffer = ByteBuffer.allocateDirect(4 * vertexCoords.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);
        textureBuffer  = ByteBuffer.allocateDirect(4 * textureCoords.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(textureCoords).position(0);
    }

    /**
     * Runs on the GL thread when the context is created. It creates the two plane textures at the
     * current frame size, compiles both shaders from raw resources, and links them with attribute
     * 0 bound to position and attribute 1 to inputTextureCoordinate. It then caches the attribute
     * and uniform locations; any shader or link failure throws RuntimeException.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        // Y plane texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Linear filtering and clamp-to-edge wrapping
        // without mipmaps are what ES 2.0 requires for non-power-of-two sizes.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // yData must already be allocated by setFrameSize. This call fixes the texture storage at
        // the current frame size, and onDrawFrame only updates that storage in place.
        ByteBuffer pixels = ByteBuffer.wrap(this.yData);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, this.frameWidth, this.frameHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, pixels);
        // interleaved UV plane texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        pixels = ByteBuffer.wrap(this.uvData);
        // GL_LUMINANCE_ALPHA holds two bytes per texel, so 640x480 gives a 320x240 texture
        // of 153600 bytes, exactly uvData.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, this.frameWidth / 2, this.frameHeight / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, pixels);
        this.yTextureId = textures[0];
        this.uvTextureId = textures[1];
        int[] glStatus = new int[1];
        int vertexShader = 0;
        // glCreateShader returns 0 on failure, which equals GL_FALSE, so a single check below
        // covers both a failed create and a failed compile.
        vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (vertexShader != GLES20.GL_FALSE) {
            GLES20.glShaderSource(vertexShader, readRawResource(this.context, R.raw.filter_vs));
            GLES20.glCompileShader(vertexShader);
            GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, glStatus, 0);
            if (glStatus[0] == GLES20.GL_FALSE) {
                Log.d("OpenGLES", "Compilation\n" + GLES20.glGetShaderInfoLog(vertexShader));
                GLES20.glDeleteShader(vertexShader);
                vertexShader = GLES20.GL_FALSE;
            }
        }
        if (vertexShader == GLES20.GL_FALSE) {
            throw new RuntimeException("Error creating vertex shader.");
        }
        int fragementShader = GLES20.glCreateShader (GLES20.GL_FRAGMENT_SHADER);
        if (fragementShader != GLES20.GL_FALSE)
        {
            GLES20.glShaderSource(fragementShader, readRawResource(this.context, R.raw.filter_fs));
            GLES20.glCompileShader(fragementShader);
            GLES20.glGetShaderiv(fragementShader, GLES20.GL_COMPILE_STATUS, glStatus, 0);
            if (glStatus[0] == GLES20.GL_FALSE) {
                Log.d("OpenGLES", "Compilation\n" + GLES20.glGetShaderInfoLog (fragementShader));
                GLES20.glDeleteShader (fragementShader);
                fragementShader = GLES20.GL_FALSE;
            }
        }
        if (fragementShader == GLES20.GL_FALSE) {
            throw new RuntimeException("Error creating fragment shader.");
        }

        int ret = GLES20.glCreateProgram();
        int program = 0;
        if (ret != GLES20.GL_FALSE) {
            GLES20.glAttachShader(ret, vertexShader);
            GLES20.glAttachShader(ret, fragementShader);
            // Attribute bindings take effect only when the program is linked, so they must come
            // before glLinkProgram.
            GLES20.glBindAttribLocation(ret, 0, "position");
            GLES20.glBindAttribLocation(ret, 1, "inputTextureCoordinate");
            GLES20.glLinkProgram(ret);
            GLES20.glGetProgramiv(ret, GLES20.GL_LINK_STATUS, glStatus, 0);
            if (glStatus[0] == GLES20.GL_FALSE) {
                GLES20.glDeleteProgram (ret);
            } else {
                program = ret;
            }
        }
        if (program == GLES20.GL_FALSE) {
            throw new RuntimeException("Error creating program.");
        }
        // These are looked up after linking; with the bindings above they come back as 0 and 1
        // when the shaders use both attributes.
        this.positionHandle = GLES20.glGetAttribLocation(program, "position");
        this.textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        this.inputImageTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        this.uvTextureHandle = GLES20.glGetUniformLocation(program, "uvTexture");
        GLES20.glUseProgram(program);
        this.programId = program;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Each frame re-uploads the latest plane arrays into the textures created in
        // onSurfaceCreated, then binds Y to unit 0 and UV to unit 1 and points the two sampler
        // uniforms at those units.
        GLES20.glUseProgram(this.programId);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(this.textureCoordHandle);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.yTextureId);
        // The sub-image size must fit the size the texture was created with; a 640x480 frame
        // replaces the whole 640x480 luminance texture.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, this.frameWidth,
                this.frameHeight, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(this.yData));

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.uvTextureId);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, this.frameWidth / 2,
                this.frameHeight / 2, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(this.uvData));

        // Sampler uniforms take texture unit numbers, not texture ids, so 0 and 1 match
        // GL_TEXTURE0 and GL_TEXTURE1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.yTextureId);
        GLES20.glUniform1i(this.inputImageTextureHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.uvTextureId);
        GLES20.glUniform1i(this.uvTextureHandle, 1);
        // Four vertices make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.textureCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad spans clip space from -1 to 1, so it stretches over whatever viewport size the
        // surface reports.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Reads a raw resource as text line by line, dropping the line breaks, so the shader source
     * arrives as a single line. On IOException it prints the stack trace and returns the text read
     * so far, which may be empty.
     */
    public String readRawResource(Context context, int resId) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is =  context.getResources().openRawResource(resId);
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Both plane arrays are reallocated only when the size changes, so repeating the same size
     * keeps their contents; for 640x480 that means 307200 Y bytes and 153600 UV bytes.
     */
    public void setFrameSize(int width, int height)
    {
        if ((this.frameWidth != width) || (this.frameHeight != height))
        {
            this.frameWidth = width;
            this.frameHeight = height;
            this.yData = new byte[width * height];
            this.uvData = new byte[width * height / 2];
        }
    }

    /**
     * Expects a frame of width*height*3/2 bytes: the first width*height bytes go to yData and the
     * next width*height/2 to uvData. A buffer shorter than the Y plane is ignored, and the
     * previous frame stays in place.
     */
    public void setYUVdata(byte[] data)
    {
        if (data.length < this.frameWidth * this.frameHeight) {
            return;
        }
        System.arraycopy(data, 0, this.yData, 0, this.frameWidth * this.frameHeight);
        System.arraycopy(data, this.frameWidth * this.frameHeight, this.uvData, 0, this.frameWidth * this.frameHeight / 2);
    }

    /**
     * Chooses the sampled rectangle. multiType 0 starts from the full texture, 1 and 2 start from
     * 0.125 to 0.875 on the first coordinate, and any other value throws. For types 0 and 1, a
     * frame wider than tall is cropped on the first coordinate and one taller than wide on the
     * second; type 2 is never cropped.
     */
    private void computeTextureCoords(int frameWidth, int frameHeight, int multiType, boolean mirror)
    {
        float[] defaultCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        float[] actualCoords = {0.125f, 1.00f, 0.875f, 1.00f, 0.125f, 0.00f, 0.875f, 0.00f};
        switch (multiType)
        {
            case 1:
            case 2:
                break;
            case 0:
                actualCoords = defaultCoords;
                break;
            default:
                throw new RuntimeException("invalid multi type");
        }
        // Float division; a square frame gives exactly 1 and takes neither crop branch.
        float frameAxis = (float) frameWidth / frameHeight;
        if (multiType == 0 ||
                multiType == 1) {
            if (frameAxis > 1) {
                // For 640x480, frameAxis is 1.333 and the offset is (1 - 0.75)/2 = 0.125, so type
                // 0 samples 0.125 to 0.875; with type 1 the offset becomes 0.09375 and the range
                // 0.21875 to 0.78125.
                float offset = (1.0f - 1 / frameAxis) / 2;  //  >= 0.0
                if (multiType == 1) {
                    offset = offset * 3.0f / 4.0f;
                }
                actualCoords[0] += offset;
                actualCoords[2] -= offset;
                actualCoords[4] += offset;
                actualCoords[6] -= offset;
            } else if (frameAxis < 1) {
                // >= 0.0
                // Y
                float offset = (1.0f - frameAxis) / 2.0f;
                // For 480x640, frameAxis is 0.75 and the offset is 0.125, so the second coordinate
                // runs from 0.125 to 0.875.
                actualCoords[1] -= offset;
                actualCoords[3] -= offset;
                actualCoords[5] += offset;
                actualCoords[7] += offset;
            }
        }

        // Mirroring replaces each first coordinate s with 1 - s, so 0.125 becomes 0.875, and
        // leaves the second coordinate alone.
        if (mirror == true) {
            this.textureCoords = flipXCoords(actualCoords);
        } else {
            this.textureCoords = actualCoords;
        }
    }
    private float[] flipXCoords(float[] inputCoords)
    {
        return new float[] {mirrorValue(inputCoords[0]), inputCoords[1],
                mirrorValue(inputCoords[2]), inputCoords[3],
                mirrorValue(inputCoords[4]), inputCoords[5],
                mirrorValue(inputCoords[6]), inputCoords[7]};
    }
    private float mirrorValue(float inputValue)
    {
        return 1f - inputValue;
    }
}
