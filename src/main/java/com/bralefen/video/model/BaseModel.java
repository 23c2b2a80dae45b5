package com.bralefen.video.model;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A model filled from the server's JSON: each public, non-static field takes the value of the key
 * with its name (String, int, long, double and boolean fields); keys that are absent leave the
 * field as it is.
 */
public class BaseModel {

	public BaseModel() {
	}

	public BaseModel(JSONObject json) {
		if (json == null) {
			return;
		}
		for (Field field : getClass().getFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(field.getName())) {
				continue;
			}
			String name = field.getName();
			Class<?> type = field.getType();
			try {
				if (type == String.class) {
					field.set(this, json.optString(name));
				} else if (type == int.class) {
					field.setInt(this, json.optInt(name));
				} else if (type == long.class) {
					field.setLong(this, json.optLong(name));
				} else if (type == double.class) {
					field.setDouble(this, json.optDouble(name));
				} else if (type == boolean.class) {
					field.setBoolean(this, json.optBoolean(name));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
