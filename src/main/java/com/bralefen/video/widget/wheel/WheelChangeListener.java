package com.bralefen.video.widget.wheel;

/**
 * Told when a WheelView's current item changes.
 */
public interface WheelChangeListener {

	void onWheelChanged(WheelView wheel);
}
