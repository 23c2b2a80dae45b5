package com.arcsoft.camera.systemmgr;

import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.ui.UIGlobalDef;

/**
 * Scales lengths designed for a 720x1280 screen to the current screen (UIGlobalDef.screenSize).
 */
public class ScaleUtils {
	private static final float DESIGN_WIDTH = 720f;
	private static final float DESIGN_HEIGHT = 1280f;

	/** The reference screen of the designs: 720x1280 pixels at 320 dpi. */
	public static final int DESIGN_SCREEN_WIDTH = 720;
	public static final int DESIGN_SCREEN_HEIGHT = 1280;
	public static final int DESIGN_DENSITY_DPI = 320;

	private static float designWidth = DESIGN_WIDTH;
	private static float designHeight = DESIGN_HEIGHT;

	/**
	 * Takes the current screen and the reference screen (pixels in either orientation, dpi).
	 * Lengths scale by the ratio of the short sides (scaleVertical: the long sides); the densities
	 * are not needed for that.
	 */
	public static void init(int width, int height, int densityDpi, int designScreenWidth,
			int designScreenHeight, int designDensityDpi) {
		UIGlobalDef.screenSize = new MSize(Math.min(width, height), Math.max(width, height));
		designWidth = Math.min(designScreenWidth, designScreenHeight);
		designHeight = Math.max(designScreenWidth, designScreenHeight);
	}

	public static float getScaleFactor() {
		return UIGlobalDef.screenSize.width / designWidth;
	}

	public static int scale(int length) {
		return Math.round(length * getScaleFactor());
	}

	public static int scaleVertical(int length) {
		return Math.round(length * UIGlobalDef.screenSize.height / designHeight);
	}
}
