package com.qihoo.videoeditor.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The local file of a picked soundtrack: a plain path stays, a file:// address becomes its path.
 */
public class SoundtrackPathUtils {

    public static String getLocalPath(Context context, String path) {
        if (path == null) {
            return "";
        }
        if (path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return new File(path).getAbsolutePath();
    }
}
