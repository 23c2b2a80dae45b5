/*
 * Receives orientation updates, either as three separate angle values or as one float array.
 */
package com.media.engine.effects.bralefen.orientationSensor.utils;

public interface OrientationSensorInterface {

	void orientation(Double azimuth, Double pitch, Double roll);

	void orientation(float[] mCoreArray);
}
