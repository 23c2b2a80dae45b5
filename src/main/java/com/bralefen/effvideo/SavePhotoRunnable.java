/*
 * Rotates the fragment's captured bitmap by its photo rotation and writes it as a JPEG into the
 * temp directory. Then, on the main thread, it clears the taking-picture flag and opens the photo
 * preview if a file was written. The path stays null whenever nothing was saved.
 */
package com.bralefen.effvideo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bralefen.storage.StoragePaths;
import com.bralefen.thread.UiThreadUtils;

import java.io.FileOutputStream;

/**
 * Saves the taken photo (turned upright) as a JPEG and opens the photo preview.
 */
final class SavePhotoRunnable implements Runnable {
    private final LocalVideoFragment fragment;

    SavePhotoRunnable(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bitmap bitmap = fragment.capturedBitmap;
        String path = null;
        if (bitmap != null) {
            // A zero rotation keeps the bitmap as is, and any other angle makes a rotated copy.
            if (fragment.photoRotation != 0) {
                Matrix m = new Matrix();
                m.postRotate(fragment.photoRotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            path = StoragePaths.getTempDir() + "photo_" + System.currentTimeMillis() + ".jpg";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write leaves no path, so no preview opens.
                path = null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        final String photoPath = path;
        UiThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared whether or not saving worked.
                fragment.takingPicture.set(false);
                if (photoPath != null && fragment.getActivity() != null) {
                    LocalVideoFragment.openPhotoPreview(fragment, photoPath);
                }
            }
        });
    }
}
