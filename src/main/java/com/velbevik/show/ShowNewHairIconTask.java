/*
 * UI-thread step that runs after NewHairIconLoader. If the show flag is set and no hair image is
 * loaded yet, it shows a flipped icon on newFashionHairView and queues handler message 5 after
 * 1000 ms. If the flag is clear and the hair image is already loaded, it marks the promotion as
 * loaded and flips in the recommend button.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.camera.systemmgr.BitmapUtils;

class ShowNewHairIconTask implements Runnable {
    ShowNewHairIconTask(NewHairIconLoader loader, boolean showNewHairIcon, Bitmap bitmap) {
        this.loader = loader;
        this.showNewHairIcon = showNewHairIcon;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        if (showNewHairIcon) {
            if (!loader.activity.hairImageLoaded) {
                // The view shows the result of BitmapUtils.flip, not the loaded bitmap itself.
                Bitmap iconBitmap = BitmapUtils.flip(bitmap, true, false);
                loader.activity.newFashionHairView.setImageBitmap(iconBitmap);
                loader.activity.handler.sendEmptyMessageDelayed(5, 1000);
            }
        } else {
            // Any other combination of the two flags does nothing.
            if (loader.activity.hairImageLoaded) {
                loader.activity.hairPromotionLoaded = true;
                loader.activity.flipInRecommendButton();
            }
        }
    }
    
    final NewHairIconLoader loader;
    private final boolean showNewHairIcon;
    private final Bitmap bitmap;
}
