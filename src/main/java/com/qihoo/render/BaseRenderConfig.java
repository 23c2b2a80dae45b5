package com.qihoo.render;

import android.opengl.EGLContext;

/**
 * What GLRenderExecutor needs to make its EGL context and surface: the context to share (none when
 * null) and the surface size.
 */
public class BaseRenderConfig {
	public EGLContext mEglContext;
	public int mWidth;
	public int mHeight;

	public BaseRenderConfig(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
