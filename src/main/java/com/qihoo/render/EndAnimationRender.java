/*
 * Draws a logo end card over a texture through LogoShader. init(int, int) must run before draw,
 * since the no-argument init leaves mEndShader null.
 */
package com.qihoo.render;

import com.bralefen.effect.LogoShader;
import com.bralefen.storage.AppPaths;

public class EndAnimationRender extends BaseRender<EndAnimationRender.EndAnimData> {
	private LogoShader mEndShader;

	public EndAnimationRender() {
	}

	@Override
	public void init() {
	}

	public void init(int disWidth, int disHeight) {
		mEndShader = new LogoShader();
		mEndShader.setSize(disWidth, disHeight);
		// The logo offset is 16.7% of the width and 51% of the height minus 180; for example,
		// 720x1280 gives 120 and 472.
		mEndShader.loadLogo(AppPaths.getBasePath() + "logo_", (int)(disWidth * 0.167),
				(int)(disHeight * 0.51 - 180));
	}

	@Override
	public void draw(EndAnimData data) {
		mEndShader.draw(null, data.textureId, 180, true);
	}

	@Override
	public void uninit() {
	}

	public static class EndAnimData {
		public int textureId;
		public long timestampnano;
	}
}
