package com.media.engine.effects.huajiao.mediatools.utils;

/** String helpers of the media tools. */
public class MTStringUtils {
    /** Joins a folder and a name with exactly one "/" between them. */
    public static String appendUrlString(String folder, String name) {
        if (folder == null || folder.length() == 0) {
            return name;
        }
        if (folder.endsWith("/")) {
            return name.startsWith("/") ? folder + name.substring(1) : folder + name;
        }
        return name.startsWith("/") ? folder + name : folder + "/" + name;
    }
}
