/*
 * Both getters share one in-memory map that is locked by synchronizing on it, because the loader
 * thread writes to it as well. getUrlBitmap checks memory, then the cache file, and then starts a
 * UrlLoader. The loader writes the download to the cache file, decodes it, fills the map and
 * reports through the listener given to setImageCacheListener.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velbevik.show.Common;
import com.velbevik.show.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails of the template strip. Local templates have "thumb_&lt;count&gt;.png" in their
 * directory (assets or SD card) and are read at once. Server thumbnails are kept in
 * Common.PIC_CACHE_DIR: a cached file is returned at once, otherwise it is fetched on a thread and
 * handed to the listener, and null is returned.
 */
class SimpleSdCardImageCache {

    private static final String TAG = SimpleSdCardImageCache.class.getSimpleName();

    interface SDCardImageCacheListener {
        void onImageLoaded(ImageView view, Bitmap bitmap);

        void onImageLoadFailed(Throwable t, ImageView view);
    }

    private final Context context;

    private SDCardImageCacheListener listener;

    /**
     * Keys are thumbnail paths for local templates and URLs for server ones, kept in this one map;
     * an entry found here is returned without reading any file.
     */
    private final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();

    SimpleSdCardImageCache(Context context) {
        this.context = context;
    }

    void setImageCacheListener(SDCardImageCacheListener listener) {
        this.listener = listener;
    }

    /**
     * Example: localDir "tpl/" and photoCount 3 read "tpl/thumb_3.png", so localDir must end with
     * a separator. A missing or undecodable file is logged and returns null, and nothing is
     * cached, so the next call tries again.
     */
    Bitmap getLocalBitmap(String localDir, ImageView view, int photoCount, boolean isAsset) {
        final String path = localDir + "thumb_" + photoCount + ".png";
        Bitmap bitmap;
        synchronized (memory) {
            bitmap = memory.get(path);
        }
        if (bitmap != null) {
            return bitmap;
        }
        try {
            if (isAsset) {
                final InputStream in = context.getAssets().open(path);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "" + e.getMessage());
        }
        if (bitmap != null) {
            synchronized (memory) {
                memory.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Only a bitmap from memory or the cache file is returned; on a miss this returns null and the
     * bitmap comes later through the listener. Each miss starts its own thread.
     */
    Bitmap getUrlBitmap(String url, ImageView view) {
        if (url == null) {
            return null;
        }
        final File file = cacheFile(url);
        Bitmap bitmap;
        synchronized (memory) {
            bitmap = memory.get(url);
        }
        // A cache file that does not decode is left in place, and the download started below
        // writes over it.
        if (bitmap == null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                synchronized (memory) {
                    memory.put(url, bitmap);
                }
            }
        }
        if (bitmap == null) {
            new Thread(new UrlLoader(url, file, view)).start();
        }
        return bitmap;
    }

    private static File cacheFile(String url) {
        // The file name is the URL's hashCode in hex: a hash of 255 gives "puzzle_ff".
        return new File(Common.PIC_CACHE_DIR, "puzzle_" + Integer.toHexString(url.hashCode()));
    }

    private class UrlLoader implements Runnable {
        private final String url;
        private final File file;
        private final ImageView view;

        UrlLoader(String url, File file, ImageView view) {
            this.url = url;
            this.file = file;
            this.view = view;
        }

        @Override
        public void run() {
            try {
                final HttpURLConnection connection = (HttpURLConnection) new URL(url)
                        .openConnection();
                final InputStream in = connection.getInputStream();
                try {
                    // Creates PIC_CACHE_DIR when it is absent; if that fails, opening the output
                    // stream throws and the load fails.
                    file.getParentFile().mkdirs();
                    final OutputStream out = new FileOutputStream(file);
                    try {
                        final byte[] buffer = new byte[4096];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                    connection.disconnect();
                }
                // The saved file is decoded, not the stream, so only a readable cached copy
                // counts. A non-image response is deleted so that getUrlBitmap will not find it.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) {
                    file.delete();
                    throw new IllegalStateException("not an image: " + url);
                }
                synchronized (memory) {
                    memory.put(url, bitmap);
                }
                if (listener != null) {
                    listener.onImageLoaded(view, bitmap);
                }
            } catch (Throwable t) {
                if (listener != null) {
                    listener.onImageLoadFailed(t, view);
                }
            }
        }
    }
}
