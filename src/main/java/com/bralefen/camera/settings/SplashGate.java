package com.bralefen.camera.settings;

/**
 * Whether a splash ad takes the place of the channel cover. This build has no splash-ad SDK, so
 * the gate is off and the cover is shown.
 */
public class SplashGate {

	public static boolean isEnabled() {
		return false;
	}
}
