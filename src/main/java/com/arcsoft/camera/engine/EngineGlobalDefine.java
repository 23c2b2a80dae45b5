package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MSize;

/**
 * Constants of the camera engine.
 */
public class EngineGlobalDefine {
	/**
	 * Resolution constants: the 4:3 ratio pictures are taken at, the picture size aimed at on
	 * small screens and the preview size the live makeup engine prefers.
	 */
	public static class CamResDef {
		public static final float TARGET_RATIO = 4.0f / 3.0f;
		public static final MSize DEFAULT_SIZE = new MSize(1280, 960);
		public static final MSize PREFERRED_PREVIEW_SIZE = new MSize(640, 480);
	}
}
