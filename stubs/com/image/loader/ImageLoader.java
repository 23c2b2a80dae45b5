// Stand-in for the vendor image loading library (com.image.loader.ImageLoader, not served by any
// registry): shows an image from an address or a resource in an ImageView. The stand-in hands on to
// the served Glide 3.
package com.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    /** Shows the image at uri. */
    public static void displayImage(ImageView view, String uri) {
        load(view, uri);
    }

    /** Shows a drawable resource. */
    public static void displayResource(ImageView view, int resId) {
        Glide.with(view.getContext()).load(resId).into(view);
    }

    /** Shows the image at url, with the placeholder until it is loaded or when it fails. */
    public static void display(ImageView view, String url, int placeholderResId) {
        Glide.with(view.getContext()).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
    }

    /** Shows a drawable resource, with the placeholder until it is loaded. */
    public static void display(ImageView view, int resId, int placeholderResId) {
        Glide.with(view.getContext()).load(resId).placeholder(placeholderResId).into(view);
    }

    /** Shows the image at uri. */
    public static void load(ImageView view, String uri) {
        Glide.with(view.getContext()).load(uri).into(view);
    }

    /** Told the loaded picture of loadBitmap (null when it could not be loaded). */
    public interface BitmapCallback {
        void onLoaded(android.graphics.Bitmap bitmap);
    }

    /** Loads the picture at uri as a bitmap for the callback. */
    public static void loadBitmap(android.content.Context context, String uri, final BitmapCallback callback) {
        Glide.with(context).load(uri).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<android.graphics.Bitmap>() {
            @Override
            public void onResourceReady(android.graphics.Bitmap resource,
                    com.bumptech.glide.request.animation.GlideAnimation<? super android.graphics.Bitmap> animation) {
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                callback.onLoaded(null);
            }
        });
    }
}
