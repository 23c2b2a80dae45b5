/*
 * Defines the string keys used for the azimuth, pitch and roll orientation values.
 */
package com.media.engine.effects.bralefen.orientationSensor.utils;

public class AppConstants {
	public static final String AZIMTUH = "azimuth";
	public static final String PITCH = "pitch";
	public static final String ROLL = "roll";
}
