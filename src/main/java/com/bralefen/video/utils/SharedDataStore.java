package com.bralefen.video.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values handed from one screen to the next in memory (lists too large for an Intent): put under a
 * key before starting the screen, read there; putting null removes the key.
 */
public class SharedDataStore {

	private static final SharedDataStore instance = new SharedDataStore();

	private final Map<String, Object> values = new HashMap<String, Object>();

	public static SharedDataStore getInstance() {
		return instance;
	}

	public synchronized void put(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public synchronized Object get(String key) {
		return values.get(key);
	}
}
