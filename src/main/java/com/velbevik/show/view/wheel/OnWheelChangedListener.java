package com.velbevik.show.view.wheel;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel the wheel whose current item changed
	 * @param oldValue the item before
	 * @param newValue the item now
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
