package com.qihoo.videoeditor.manager;

import java.io.File;

/**
 * Whether an unpacked FaceU pack can be used: a folder with its "config" file.
 */
public class FaceFileValidator {
    private static final FaceFileValidator sInstance = new FaceFileValidator();

    public static FaceFileValidator getInstance() {
        return sInstance;
    }

    public boolean isValid(File dir) {
        return dir != null && dir.isDirectory() && new File(dir, "config").isFile();
    }
}
