/*
 * Queues thumbnail decodes on one shared background thread, so they run one at a time in request
 * order. Each result is reported through its callback on that thread, not on the UI thread.
 */
package com.velbevik.show.photopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small thumbnails of album photos on a background thread and hands each to its callback
 * with the caller's tag (a list position).
 */
public class FolderImageLoader {

    public interface LoadedCallback {
        void onLoaded(Bitmap result, int tag);
    }

    private static final int THUMB_SIZE = 200;

    private static FolderImageLoader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized FolderImageLoader getInstance() {
        if (instance == null) {
            instance = new FolderImageLoader();
        }
        return instance;
    }

    public void load(final String path, final int tag, final LoadedCallback callback) {
        if (path == null || callback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A file that cannot be decoded is reported as a null bitmap.
                callback.onLoaded(decode(path), tag);
            }
        });
    }

    static Bitmap decode(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles while halving again still leaves both sides at least 200. A 1000
        // x 800 photo gives 4 and is decoded at 250 x 200; unreadable bounds leave it at 1.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE
                && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
