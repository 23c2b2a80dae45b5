/*
 * Fetches an image on a worker thread into a file cache keyed by the MD5 of its URL. It then
 * decodes the file and posts the bitmap to the bar's main handler for display. A file that is
 * already cached skips the network.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadThread extends Thread {
    private final ImageView imageView;
    final LandscapeBottomBar landscapeBar;
    private final String url;

    ImageDownloadThread(LandscapeBottomBar landscapeBottomBar, String url, ImageView imageView) {
        this.landscapeBar = landscapeBottomBar;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (url != null) {
            InputStream input = null;
            FileOutputStream output = null;
            // Hashing the URL's bytes gives one fixed file name for each URL.
            String md5Name = MD5Utils.getMD5(url.getBytes());
            String filePath = Common.SERVER_DIR + "/" + md5Name;
            File file = new File(filePath);
            if (!file.exists()) {
                try {
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.connect();
                    input = connection.getInputStream();
                    output = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int readSize;
                    // Copies in 8 KB chunks until read returns no more bytes.
                    do {
                        readSize = input.read(buffer);
                        if (readSize > 0) {
                            output.write(buffer, 0, readSize);
                        }
                    } while (readSize > 0);

                    input.close();
                    output.close();
                } catch (Exception e) {
                    // A stream may still be null if the failure came before it was opened. Each
                    // close has its own catch, so one failing close cannot skip the other close or
                    // the delete.
                    try {
                        input.close();
                    } catch (Exception e2) {
                    }
                    try {
                        output.close();
                    } catch (Exception e3) {
                    }
                    // Deleting the partial file means the next run downloads again instead of
                    // decoding a broken file.
                    file.delete();
                }
            }

            // 设置图片
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // A missing or undecodable file gives null, and then nothing is posted.
            if (bitmap != null)
                landscapeBar.mainHandler.post(new BitmapViewUpdater(this, imageView, bitmap));
        }
    }
}
