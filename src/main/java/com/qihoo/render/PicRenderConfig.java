package com.qihoo.render;

/**
 * GLRenderExecutor's config for still pictures: after each frame the area picWidth x picHeight at
 * (offx, offy) of the surface is read back as a bitmap.
 */
public class PicRenderConfig extends BaseRenderConfig {
	public int offx;
	public int offy;
	public int picWidth;
	public int picHeight;

	public PicRenderConfig(int width, int height) {
		super(width, height);
	}
}
