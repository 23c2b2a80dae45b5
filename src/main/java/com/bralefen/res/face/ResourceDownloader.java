/*
 * Downloads a zip from a URL and unpacks it into the item's resource folder, then posts success or
 * failure to the main thread. download runs fetch on a new thread, since fetch blocks on the
 * network, and passes the folder path to onSuccess. fetch returns true only when the reply is HTTP
 * 200 and the whole stream has been read; any exception gives false.
 */
package com.bralefen.res.face;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.videoeditor.data.FaceItemBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads an effect resource (a zip) and unpacks it into the item's resource folder, then
 * reports on the main thread.
 */
public class ResourceDownloader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void download(final String url, final FaceItemBean item, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String folder = item.getResFolder();
                final boolean ok = fetch(url, new File(folder));
                // The result is handed back through the main looper, so listeners run on the UI
                // thread; with a null listener the result is dropped.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (ok) {
                            listener.onSuccess(folder);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }, "ResourceDownloader").start();
    }

    public static boolean fetch(String url, File folder) {
        // A null or empty URL fails before any connection is opened.
        if (url == null || url.length() == 0) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                return false;
            }
            folder.mkdirs();
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(conn.getInputStream()));
            try {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(folder, entry.getName());
                    // Entries whose canonical path does not fall inside the folder, such as names
                    // with ".." segments, are skipped rather than written.
                    if (!out.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are created because a file entry may come before its
                    // directory entry, or without one.
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = zip.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                zip.close();
            }
            // Reaching here means every entry was read; an empty zip still counts as success.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
