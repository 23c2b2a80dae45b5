package com.bralefen;

import android.content.Context;
import android.os.StatFs;

import com.bralefen.storage.StoragePaths;

import java.io.File;

/**
 * Free space of the app's storage and the paths of generated camera files.
 */
public final class StorageHelper {
    private StorageHelper() {
    }

    public static long getAvailableSpaceMb(Context context) {
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        if (dir == null) {
            return 0L;
        }
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            return stat.getAvailableBytes() / (1024L * 1024L);
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace() / (1024L * 1024L);
        }
    }

    /** The app's root folder for camera files, ending with a separator. */
    public static String getRootDir(Context context) {
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }

    /** Makes the folder if it does not exist. */
    public static void ensureDir(String path) {
        if (path != null && path.length() > 0) {
            new File(path).mkdirs();
        }
    }

    /** The dark-corner (vignette) image drawn for a preview ratio. */
    public static String getDarkCornerPath(int ratioType) {
        return StoragePaths.getTempDir() + "dark_corner_" + ratioType + ".png";
    }
}
