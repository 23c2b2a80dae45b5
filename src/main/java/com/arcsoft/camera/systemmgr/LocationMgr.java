/*
 * Holds a geo position as a plain value, a valid flag with latitude and longitude, copied field by
 * field between two existing objects.
 */
package com.arcsoft.camera.systemmgr;

/**
 * Location of the photo's geo tag.
 */
public class LocationMgr {
	public static class MLocationInfo {
		public boolean valid;
		public double latitude;
		public double longitude;

		public static void copy(MLocationInfo from, MLocationInfo to) {
			// If either side is null, the target is left untouched.
			if (from == null || to == null) {
				return;
			}
			to.valid = from.valid;
			to.latitude = from.latitude;
			to.longitude = from.longitude;
		}
	}
}
