package com.velbevik.show.server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * The one Gson the server code shares. It reads and writes only the data of the beans: fields of
 * views, downloaders, listeners and holders that some beans carry for the screens are skipped.
 */
public class GsonUtil {

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping()
			.setExclusionStrategies(new ExclusionStrategy() {
				public boolean shouldSkipField(FieldAttributes f) {
					return !isData(f.getDeclaredClass());
				}

				public boolean shouldSkipClass(Class<?> c) {
					return false;
				}
			}).create();

	public static Gson getGson() {
		return gson;
	}

	static boolean isData(Class<?> t) {
		if (t.isArray()) {
			return isData(t.getComponentType());
		}
		return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
				|| t == Boolean.class || t == Character.class
				|| Collection.class.isAssignableFrom(t) || Map.class.isAssignableFrom(t)
				|| t.getName().startsWith("com.velbevik.show.server.data.");
	}

	/**
	 * A bean as a JSON object, its own fields first: where a class declares a field again under
	 * the name of one of its superclass (CoursesParam's userid), the subclass's value is taken.
	 */
	public static JsonObject toJsonObject(Object bean) {
		JsonObject json = new JsonObject();
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
						|| !isData(f.getType()) || json.has(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				try {
					Object value = f.get(bean);
					if (value != null) {
						JsonElement e = gson.toJsonTree(value);
						json.add(f.getName(), e);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return json;
	}
}
