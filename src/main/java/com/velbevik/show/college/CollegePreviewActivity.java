/*
 * Loads one picture by the address in the intent extra and displays it in a FaceView. Touches on
 * that view go to PreviewTouchListener, and a ComplexGestureDetector is built around a
 * MyGestureDetector for the same view. loadImage asks a RemoteImageCache whose entry is keyed by
 * the MD5 of the address: a bitmap it returns at once is shown directly, otherwise the picture is
 * left to FaceImageCacheListener. performAction writes whichever of gifData or faceBitmap is held
 * into DCIM/Camera on external storage, choosing the extension with extensionOf. The cache is
 * built in onCreate before loadImage runs and released in onDestroy.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows one picture of a floor at full size (extra_college_preview: its address), to be moved and
 * zoomed; a GIF plays in its own view. The action button saves the picture to the album.
 */
public class CollegePreviewActivity extends BaseActivity {

    FaceView faceView;
    GifImageView gifView;
    View loadingView;
    ComplexGestureDetector touchHandler;
    /**
     * The decoded picture, null until loaded; while both this and gifData are null, performAction
     * returns without writing anything.
     */
    Bitmap faceBitmap;
    /**
     * Raw picture bytes; when set they take priority over faceBitmap in performAction and are
     * written unchanged.
     */
    byte[] gifData;

    /**
     * Owned by this activity: created in onCreate, released in onDestroy.
     */
    private RemoteImageCache imageCache;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_preview_activity);
        // May be null or empty, in which case loadImage only hides the loading view.
        url = getIntent().getStringExtra("extra_college_preview");

        findViewById(R.id.btn_back).setOnClickListener(new PreviewBackClickListener(this));
        findViewById(R.id.save).setOnClickListener(new PreviewActionClickListener(this));
        faceView = (FaceView) findViewById(R.id.face_view);
        gifView = (GifImageView) findViewById(R.id.gif_view);
        loadingView = findViewById(R.id.loading);
        touchHandler = new ComplexGestureDetector(this, new MyGestureDetector(faceView));
        faceView.setOnTouchListener(new PreviewTouchListener(this));

        // Must exist before loadImage, which calls it directly on the next line.
        imageCache = new RemoteImageCache(this, 2, Common.SERVER_DIR, 2);
        loadImage();
    }

    @Override
    public void onDestroy() {
        // imageCache is assigned only near the end of onCreate, so it is checked before release.
        if (imageCache != null) {
            imageCache.release();
        }
        super.onDestroy();
    }

    private void loadImage() {
        if (url == null || url.length() == 0) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        ImageInfo info = new ImageInfo();
        // The same address always hashes to the same id, so a picture already fetched is found
        // again in the cache.
        info.setId(MD5Utils.getMD5(url.getBytes()));
        info.setImageUrl(url);
        // JPEG at quality 100 with no sampling keeps the picture at full size for zooming.
        info.setFormat(Bitmap.CompressFormat.JPEG);
        info.setQuality(100);
        info.setSample(false);
        info.setListener(new FaceImageCacheListener(this));
        // A non-null result is shown at once; on null the loading view stays up and the picture is
        // left to the listener.
        Bitmap bitmap = imageCache.loadBitmap(info);
        if (bitmap != null) {
            loadingView.setVisibility(View.GONE);
            faceBitmap = bitmap;
            faceView.setFaceBitmap(bitmap);
        }
    }

    /**
     * Saves the shown picture (its bytes as they came, named by what they hold, else the bitmap
     * as JPEG) to the album and tells the media scanner; nothing is written before the picture
     * has loaded.
     */
    final void performAction() {
        if (gifData == null && faceBitmap == null) {
            return;
        }
        // Example: at 1700000000000 ms with PNG bytes the name is SHOW_1700000000000.png; a save
        // from the bitmap alone ends in .jpg.
        String name = "SHOW_" + System.currentTimeMillis() + (gifData != null ? extensionOf(gifData) : ".jpg");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The folder is created when absent so that FileOutputStream can open the file inside it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // When both gifData and faceBitmap are held, the raw bytes win.
            if (gifData != null) {
                out.write(gifData);
            } else {
                faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The scan broadcast lets the gallery list the new file; it is skipped if writing
            // throws.
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(scan);
            Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is closed whether or not the write succeeded; a failing close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** The file name ending for what the picture's bytes hold: GIF, PNG, else JPEG. */
    static String extensionOf(byte[] data) {
        // Java bytes are signed, so 0x89 is compared after & 0xff (it reads as -119 otherwise).
        // 'GIF8' and 0x89 'PNG' are the usual file signatures; data shorter than four bytes falls
        // through to .jpg.
        if (data.length >= 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8') {
            return ".gif";
        }
        if (data.length >= 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return ".png";
        }
        return ".jpg";
    }
}
