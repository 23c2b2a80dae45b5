package com.arcsoft.camera.systemmgr;

import com.arcsoft.camera.ui.UIGlobalDef;

/**
 * Scales lengths designed for a 720x1280 screen to the current screen (UIGlobalDef.screenSize).
 */
public class ScaleUtils {
	private static final float DESIGN_WIDTH = 720f;
	private static final float DESIGN_HEIGHT = 1280f;

	public static float getScaleFactor() {
		return UIGlobalDef.screenSize.width / DESIGN_WIDTH;
	}

	public static int scale(int length) {
		return Math.round(length * getScaleFactor());
	}

	public static int scaleVertical(int length) {
		return Math.round(length * UIGlobalDef.screenSize.height / DESIGN_HEIGHT);
	}
}
