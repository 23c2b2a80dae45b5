/*
 * Swaps the loader's background image with a fade. run fades the current view out, FadeOutListener
 * then sets the new bitmap and starts the fade-in, and FadeInListener handles its end.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class BitmapFadeRunnable implements Runnable {

    private final Bitmap bitmap;
    /*package*/ final BackgroundImageLoader preview;

    /*package*/ BitmapFadeRunnable(BackgroundImageLoader preview, Bitmap bitmap) {
        this.preview = preview;
        this.bitmap = bitmap;
    }

    public void run() {
        final Animation fadeIn = AnimationUtils.loadAnimation(preview.activity, R.anim.fade_in);
        // Fill-after keeps each animation's end state, so the view stays faded between the
        // fade-out and the image swap.
        fadeIn.setFillAfter(true);
        final Animation fadeOut = AnimationUtils.loadAnimation(preview.activity, R.anim.fade_out);
        fadeOut.setFillAfter(true);

        fadeIn.setAnimationListener(new FadeInListener(this));

        fadeOut.setAnimationListener(new FadeOutListener(this, bitmap, fadeIn));

        preview.activity.backgroundView.startAnimation(fadeOut);
    }
}
