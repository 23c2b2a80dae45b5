package com.bralefen.storage;

import com.bralefen.base.BaseApplication;

import java.io.File;

/**
 * Folders of the video app's files.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    /** The app's temp folder, ending with a separator. */
    public static String getTempDir() {
        File dir = new File(BaseApplication.getAppContext().getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
