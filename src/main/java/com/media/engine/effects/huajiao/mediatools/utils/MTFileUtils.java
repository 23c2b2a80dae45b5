package com.media.engine.effects.huajiao.mediatools.utils;

import java.io.File;

/** File helpers of the media tools. */
public class MTFileUtils {
    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
