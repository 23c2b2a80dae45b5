package com.qihoo.videoeditor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the editor: copy a stream, unpack a zip, delete a file or folder, and the path
 * a cropped picture is written to.
 */
public class FileUtils {

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** Unpacks the zip into the folder; throws when the zip cannot be read or an entry leaves the folder. */
    public static boolean unzipException(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        root.mkdirs();
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipPath);
        try {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                try {
                    copyStream(in, new FileOutputStream(target));
                } finally {
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
        return true;
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /** Where the cropped cover picture goes: a fixed file in the app's cache folder. */
    public static String getTakePictureFilePath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "cover_crop.jpg").getAbsolutePath();
    }
}
