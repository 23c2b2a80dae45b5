package com.qihoo.ai.utils;

import java.io.File;

/**
 * File helpers of the face model setup.
 */
public class FileUtils {

    /** Deletes the file, or the folder with everything in it; a missing path is left as it is. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
