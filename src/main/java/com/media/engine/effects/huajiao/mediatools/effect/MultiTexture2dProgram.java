/*
 * Draws one textured quad in clip space with a fragment shader that samples from one of six
 * sampler uniforms, chosen by an integer uniform. draw makes the program current, binds the
 * texture to unit 0, sets the index and a four-float pose, and draws four vertices. The GL context
 * must be current when the program is built and when it draws.
 */
package com.media.engine.effects.huajiao.mediatools.effect;

import android.opengl.GLES20;

import com.media.engine.gles.util.GlUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class MultiTexture2dProgram
{
	public static final int MAX_TEXTURE = 6;

	/**
	 * Positions pass through untransformed, so vertex buffers must hold clip-space coordinates.
	 */
	private static final String VERTEX_SHADER =
		"attribute vec4 position;\n" +
				" attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				" varying vec2 textureCoordinate;\n" +
				" \n" +
				" void main()\n" +
				" {\n" +
				"     gl_Position = position;\n" +
				"     textureCoordinate = inputTextureCoordinate.xy;\n" +
				" }\n";




	/**
	 * Index 0 samples the plain coordinate. Indices 1 to 4 use samplers 2 to 5, and any other
	 * index uses sampler 6, each at pose[2..3]*coord + pose[0..1]. Example: pose {0.5,0,0.5,1}
	 * maps (0.2,0.4) to (0.6,0.4), in the right half of the texture.
	 */
	public static final String MULTI_TEXTURE_2D_SHADER =
		"precision highp float;\n"+
			"\tvarying highp vec2 textureCoordinate;\n"+
			"\t\n"+
			"\tuniform sampler2D inputImageTexture;\n"+
			"\tuniform sampler2D inputImageTexture2;\n" +
			" uniform sampler2D inputImageTexture3;\n" +
			" uniform sampler2D inputImageTexture4;\n" +
			" uniform sampler2D inputImageTexture5;\n" +
			" uniform sampler2D inputImageTexture6;\n" +
			" \n" +
			" uniform    int     textureIndex;\n" +
			" uniform    float   texturePoses[4];\n" +
			" \n" +
			" \n" +
			" vec2 getLocalCoordinate() {\n" +
			"     return vec2(texturePoses[2] * textureCoordinate[0], texturePoses[3] * textureCoordinate[1]) + vec2(texturePoses[0],texturePoses[1]);\n" +
			" }\n" +
			" void main(){\n" +
			"     \n" +
			"     if (textureIndex == 0) {\n" +
			"         gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"     } else if (textureIndex == 1) {\n" +
			"         gl_FragColor = texture2D(inputImageTexture2, getLocalCoordinate());\n" +
			"     } else if (textureIndex == 2) {\n" +
			"         gl_FragColor = texture2D(inputImageTexture3, getLocalCoordinate());\n" +
			"     } else if (textureIndex == 3) {\n" +
			"         gl_FragColor = texture2D(inputImageTexture4, getLocalCoordinate());\n" +
			"     } else if (textureIndex == 4) {\n" +
			"         gl_FragColor = texture2D(inputImageTexture5, getLocalCoordinate());\n" +
			"     } else {\n" +
			"         gl_FragColor = texture2D(inputImageTexture6, getLocalCoordinate());\n" +
			"     }\n" +
			" }";

	// Handles to the GL program and various components of it.
	private int mProgram;
	public int positionHandle;
	int textureCoordinateHandle;
	public int textureIndexHandle;
	public int texturePosesHandle;

	private int inputTextureHandle;
	// Corners in the order the vertex quads use: bottom-left, bottom-right, top-left, top-right.
	private final FloatBuffer texCoordBuffer = new Drawable2d(Drawable2d.Prefab.RECTANGLE).getTexCoordArray();

	public MultiTexture2dProgram(){
		// Compiles and links once; the attribute and uniform handles are then looked up a single
		// time.
		mProgram = GlUtil.createProgram(VERTEX_SHADER,MULTI_TEXTURE_2D_SHADER);
		positionHandle = GLES20.glGetAttribLocation(mProgram, "position");
		textureCoordinateHandle = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
		textureIndexHandle = GLES20.glGetUniformLocation(mProgram, "textureIndex");
		texturePosesHandle = GLES20.glGetUniformLocation(mProgram, "texturePoses");
	}

	/**
	 * The program is made current first because glUniform calls apply to the current program. The
	 * vertex buffer needs four vertices of two floats each. With texIdx 6 or above, no texture is
	 * bound and drawing still goes ahead.
	 */
	public void draw(int texIdx, float[] pose, FloatBuffer vertexBuffer, int textureID){
		GLES20.glUseProgram(mProgram);
		setInputTexture(texIdx, textureID);

		GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
		GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 2*4, texCoordBuffer);
		GlUtil.checkGlError("glEnableVertexAttribArray");

		GLES20.glUniform1i(textureIndexHandle, texIdx);
		GLES20.glUniform1fv(texturePosesHandle, 4, pose, 0);

		GLES20.glEnableVertexAttribArray(positionHandle);
		((Buffer) vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2*4, vertexBuffer);

		GLES20.glDrawArrays(5, 0, 4);
	}

	public boolean setInputTexture(int mtextureIndex, int mtextureID)
	{
		boolean ret = false;

		// An index of 6 or more returns false with nothing bound.
		if (mtextureIndex < MAX_TEXTURE)
		{
			// Every index uses texture unit 0; only the sampler uniform found by name is pointed
			// at it.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mtextureID);

			if(mtextureIndex == 0){
				inputTextureHandle = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
			}else{
				// The uniform name is made by appending the index to inputImageTexture.
				inputTextureHandle = GLES20.glGetUniformLocation(mProgram, "inputImageTexture" + mtextureIndex);
			}
			GLES20.glUniform1i(inputTextureHandle, 0);
			GlUtil.checkGlError("setInputTexture");

			ret = true;
		}

		return ret;
	}

	public void clearTexture(int[] tex){
		// Deletes the given texture names; null or empty arrays are ignored.
		if(tex != null && tex.length > 0){
			GLES20.glDeleteTextures(tex.length, tex, 0);
		}
	}
}
