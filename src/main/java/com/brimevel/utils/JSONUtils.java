package com.brimevel.utils;

import com.f.a.k;
import com.f.a.w;

public class JSONUtils<T> {
    public static k gson = new k();

    /**
     * On a parse failure returns a no-arg instance instead of null; exceptions from that
     * constructor propagate to the caller.
     */
    public static <T> T fromJson(Class<T> classOft, String jsonString) throws IllegalAccessException, InstantiationException {
        T t = null;
        try {
            t = gson.a(jsonString, classOft);
        } catch (Exception e) {
            e.printStackTrace();
            t = classOft.newInstance();
        }
        return t;
    }

    /**
     * Parses the element's toString() text; returns null on any failure, including a null element.
     */
    public static <T> T fromJson(Class<T> classOft, w jsonString) {
        T t = null;
        try {
            t = gson.a(jsonString.toString(), classOft);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
