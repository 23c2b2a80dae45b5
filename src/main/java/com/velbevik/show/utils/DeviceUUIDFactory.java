package com.velbevik.show.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * A stable id of this device: made from the Android id where the device has a usable one, else
 * random; kept in the preference file "device_id" so that it stays the same.
 */
public class DeviceUUIDFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";
	/**
	 * The Android id that a series of devices shares, so it tells no device apart.
	 */
	private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

	private static UUID sUuid;

	public DeviceUUIDFactory(Context context) {
		if (sUuid == null) {
			synchronized (DeviceUUIDFactory.class) {
				if (sUuid == null) {
					SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id != null) {
						sUuid = UUID.fromString(id);
					} else {
						String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
						try {
							if (androidId != null && !SHARED_ANDROID_ID.equals(androidId)) {
								sUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} else {
								sUuid = UUID.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							sUuid = UUID.randomUUID();
						}
						prefs.edit().putString(PREFS_DEVICE_ID, sUuid.toString()).commit();
					}
				}
			}
		}
	}

	public UUID getDeviceUUID() {
		return sUuid;
	}
}
