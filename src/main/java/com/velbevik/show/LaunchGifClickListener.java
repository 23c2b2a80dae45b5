/*
 * Handles a tap on the welcome GIF: it records the "overall_pass" analytics event, stops the
 * animation and leaves for goToStart(false).
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import pl.droidsonroids.gif.GifDrawable;

class LaunchGifClickListener implements View.OnClickListener {

    final LaunchActivity activity;
    private final GifDrawable gifDrawable;

    LaunchGifClickListener(LaunchActivity activity, GifDrawable gifDrawable) {
        this.activity = activity;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "overall_pass");
        // Stopping the GIF first keeps it from animating after the activity moves on.
        gifDrawable.stop();
        activity.goToStart(false);
    }
}
