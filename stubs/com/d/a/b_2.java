// Stand-in for the image loading library that the app calls under its shrunk name com.d.a.b_2
// (not served by any registry): a(...) loads a picture as a Bitmap and hands it to a callback,
// c(...) shows a picture in an ImageView. The stand-in hands on to the served Glide 3.
package com.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class b_2 {

    /** Told when a picture loaded by a(...) is ready, or could not be loaded. */
    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    /** Loads the picture at url as a Bitmap; the callback is told on the main thread. */
    public static void a(Context context, String url, final Callback callback) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /** Shows the picture at url in the view. */
    public static void c(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
