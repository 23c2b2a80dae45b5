/*
 * Worker thread that prepares makeup styles and, if the activity is still active, applies "Flash"
 * about a second later.
 */
package com.velbevik.show;

import com.arcsoft.show.engine.Engine;

class MakeupStyleLoadThread extends Thread {

    final MakeupActivity activity;

    MakeupStyleLoadThread(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Engine.getInstance().getStyleMgr().b(activity);
        boolean state = Engine.getInstance().getStyleMgr().c(activity);

        Engine.getInstance().getMakeupStore().a(activity);
        // a() on the makeup store runs even when c() returns false. The flash step is skipped when
        // c() fails or the activity is paused, destroyed or finishing.
        if (!state || activity.paused || activity.destroyed || activity.finishing) {
            return;
        }

        try {
            // An interrupt during this wait skips the post, so no flash style is applied.
            sleep(1 * 1000);
            activity.flashHandler.post(new MakeupFlashRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
