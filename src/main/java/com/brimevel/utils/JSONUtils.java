/*
 * Parses JSON into a class with one shared, default-configured Gson.
 */
package com.brimevel.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class JSONUtils<T> {
    public static Gson gson = new Gson();

    public static <T> T fromJson(Class<T> classOft, String jsonString) throws IllegalAccessException, InstantiationException {
        T t = null;
        try {
            // On a parse failure this overload falls back to a fresh no-argument instance, which
            // can throw the declared exceptions.
            t = gson.fromJson(jsonString, classOft);
        } catch (Exception e) {
            e.printStackTrace();
            t = classOft.newInstance();
        }
        return t;
    }

    public static <T> T fromJson(Class<T> classOft, JsonElement jsonString) {
        T t = null;
        try {
            // Prints the element back to text and reparses it; any failure, including a null
            // element, gives null.
            t = gson.fromJson(jsonString.toString(), classOft);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
