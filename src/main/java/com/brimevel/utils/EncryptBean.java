/*
 * Parses a JSON string into the given class through JSONUtils.fromJson, returning null if that
 * call throws.
 */
package com.brimevel.utils;

/**
 * des: 对json返回文本进行解析
 */
public class EncryptBean <T>{
    public  <T> T parseString(String data, Class<? extends T> clazz) {
        T t = null;
        try {
            t = JSONUtils.fromJson(clazz, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
