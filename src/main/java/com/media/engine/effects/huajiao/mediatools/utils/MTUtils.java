package com.media.engine.effects.huajiao.mediatools.utils;

/** General helpers of the media tools. */
public class MTUtils {
    /** True for a non-null, non-empty string. */
    public static boolean isValidString(String s) {
        return s != null && s.length() > 0;
    }
}
