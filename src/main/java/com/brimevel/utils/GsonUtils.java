/*
 * Holds two shared Gson instances, one mapping every field and one only @Expose fields, both
 * writing nulls, handling complex map keys and leaving HTML unescaped. toJson defaults to the
 * @Expose instance while every fromJson overload parses with the unrestricted one. toMap flattens
 * an object's top-level fields into strings, and parseBaseBean fills a BaseBean subclass from a
 * response envelope holding errno, errmsg, time, consume, md5 and a nested data object.
 */
package com.brimevel.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.brimevel.usersdk.bean.BaseBean;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GsonUtils {

    private static final double VERSION = 1.0;

    private GsonUtils() {
        // Throws so the static-only class cannot be instantiated, even reflectively.
        throw new AssertionError();
    }

    /** Gson */
    private static final Gson sGson = createGson(true, false);

    private static final Gson sGsonExpose = createGson(true, true);

    public static final Gson createGson() {
        return createGson(true, false);
    }

    /**
     * serializeNulls enables gb.c() and excludeFieldsUnannotated enables gb.excludeFieldsWithoutExposeAnnotation(); a() and d() are
     * always applied.
     */
    private static final Gson createGson(boolean serializeNulls, boolean excludeFieldsUnannotated) {
        GsonBuilder gb = new GsonBuilder();
        if (serializeNulls) {
            // Null fields are written as JSON null instead of being dropped.
            gb.serializeNulls();
        }
        // Maps whose keys serialize to objects or arrays are written as arrays of key-value pairs,
        // and characters such as < and = stay literal.
        gb.enableComplexMapKeySerialization();
        gb.disableHtmlEscaping();
        if (excludeFieldsUnannotated)
            gb.excludeFieldsWithoutExposeAnnotation();
        return gb.create();
    }

    public static final Gson getGson() {
        return sGson;
    }

    public static final Gson getGson(boolean excludeFieldsUnannotated) {
        return excludeFieldsUnannotated ? sGsonExpose : sGson;
    }

    /* JSON */
    public static final String toJson(Object obj) {
        // Without a flag, only @Expose-annotated fields are written.
        return toJson(obj, true);
    }

    public static final String toJson(Object obj, boolean expose) {
        return expose ? sGsonExpose.toJson(obj) : sGson.toJson(obj);
    }

    public static final <V> V fromJson(String info, Class<V> clazz) {
        return sGson.fromJson(info, clazz);
    }

    public static final <V> V fromJson(String info, Type type) {
        return sGson.fromJson(info, type);
    }

    public static final <V> V fromJson(Reader reader, Class<V> clazz) {
        return sGson.fromJson(reader, clazz);
    }

    public static final <V> V fromJson(Reader reader, Type type) {
        return sGson.fromJson(reader, type);
    }

    public static HashMap<String, String> toMap(Object obj, boolean expose) {
        Gson gson = expose ? sGsonExpose : sGson;
        HashMap<String, String> result = new HashMap<String, String>();
        if (obj == null) {
            return null;
        } else {
            try {
                JsonElement jsonElement = null;
                if (obj == null) {
                    jsonElement = JsonNull.INSTANCE;
                } else {
                    Class<?> classOfSrc = obj.getClass();
                    JsonTreeWriter writer = new JsonTreeWriter();
                    gson.toJson(obj, classOfSrc, writer);
                    jsonElement = writer.get();
                }

                // Expects a top-level JSON object; anything else throws, is logged and leaves the
                // map empty. Null values are skipped, and a nested object or array makes
                // getAsString throw, ending the loop with only the entries copied so far.
                Iterator<Map.Entry<String, JsonElement>> iterator = jsonElement.getAsJsonObject().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iterator.next();
                    String key = entry.getKey();
                    JsonElement element = entry.getValue();
                    if (!(element instanceof JsonNull)) {
                        result.put(key, element.getAsString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
    
    
    /**
     * 解析json成器重要的五个参数的模型
     */
    public static <T extends BaseBean> T parseBaseBean(String data, Class<T> clazz) {
        T t = null;
        try {
            JSONObject obj = new JSONObject(data);

            // Only the nested data object is mapped onto the class, and its raw text is kept in
            // t.data; without it the instance comes from the no-argument constructor with default
            // fields.
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                t = fromJson(dataObj.toString(), clazz);
                t.data = dataObj.toString();
            }
            if (t == null) {
                t = clazz.newInstance();
            }
            // The opt getters give 0 or an empty string for absent keys, e.g. {"errno":3} yields
            // errno 3, errmsg "" and time 0.
            t.errno = obj.optInt("errno");
            t.errmsg = obj.optString("errmsg");
            t.time = obj.optLong("time");
            t.consume = obj.optInt("consume");
            t.md5 = obj.optString("md5");
        } catch (Exception e) {
            // Bad JSON, a failing constructor or any other exception yields null rather than a
            // half-filled object.
            e.printStackTrace();
            t = null;
        }

        return t;
    }
}
