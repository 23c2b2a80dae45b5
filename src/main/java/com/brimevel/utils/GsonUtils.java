package com.brimevel.utils;

import com.f.a.b.a.j;
import com.f.a.k;
import com.f.a.r;
import com.f.a.w;
import com.f.a.y;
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
        throw new AssertionError();
    }

    /** Gson */
    private static final k sGson = createGson(true, false);

    /**
     * Shared instance built with excludeFieldsUnannotated set.
     */
    private static final k sGsonExpose = createGson(true, true);

    public static final k createGson() {
        return createGson(true, false);
    }

    /**
     * serializeNulls enables gb.c() and excludeFieldsUnannotated enables gb.b(); a() and d() are
     * always applied.
     */
    private static final k createGson(boolean serializeNulls, boolean excludeFieldsUnannotated) {
        r gb = new r();
        if (serializeNulls) {
            gb.c();
        }
        gb.a();
        gb.d();
        if (excludeFieldsUnannotated)
            gb.b();
        return gb.e();
    }

    public static final k getGson() {
        return sGson;
    }

    public static final k getGson(boolean excludeFieldsUnannotated) {
        return excludeFieldsUnannotated ? sGsonExpose : sGson;
    }

    /* JSON */
    public static final String toJson(Object obj) {
        // Defaults to the sGsonExpose instance, while every fromJson overload uses sGson.
        return toJson(obj, true);
    }

    public static final String toJson(Object obj, boolean expose) {
        return expose ? sGsonExpose.a(obj) : sGson.a(obj);
    }

    public static final <V> V fromJson(String info, Class<V> clazz) {
        return sGson.a(info, clazz);
    }

    public static final <V> V fromJson(String info, Type type) {
        return sGson.a(info, type);
    }

    public static final <V> V fromJson(Reader reader, Class<V> clazz) {
        return sGson.a(reader, clazz);
    }

    public static final <V> V fromJson(Reader reader, Type type) {
        return sGson.a(reader, type);
    }

    /**
     * Returns null for a null obj. Otherwise keeps only top-level entries, each turned into a
     * string with b(). On any exception the entries gathered so far are returned rather than null.
     */
    public static HashMap<String, String> toMap(Object obj, boolean expose) {
        k gson = expose ? sGsonExpose : sGson;
        HashMap<String, String> result = new HashMap<String, String>();
        if (obj == null) {
            return null;
        } else {
            try {
                w jsonElement = null;
                if (obj == null) {
                    jsonElement = y.a;
                } else {
                    Class<?> classOfSrc = obj.getClass();
                    j writer = new j();
                    gson.a(obj, classOfSrc, writer);
                    jsonElement = writer.a();
                }

                Iterator<Map.Entry<String, w>> iterator = jsonElement.g().i().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, w> entry = iterator.next();
                    String key = entry.getKey();
                    w element = entry.getValue();
                    if (!(element instanceof y)) {
                        result.put(key, element.b());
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

            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                t = fromJson(dataObj.toString(), clazz);
                t.data = dataObj.toString();
            }
            // Also covers a null result from fromJson.
            if (t == null) {
                t = clazz.newInstance();
            }
            t.errno = obj.optInt("errno");
            t.errmsg = obj.optString("errmsg");
            t.time = obj.optLong("time");
            t.consume = obj.optInt("consume");
            t.md5 = obj.optString("md5");
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }

        return t;
    }
}
