/*
 * Drives the refresh tip's show and hide cycle for CollegeArticleListActivity through its handler:
 * message 1 shows the animation and schedules message 2, which hides it two seconds later.
 */
package com.velbevik.show.college;

import android.os.Handler;
import android.os.Message;

class ArticleListHandler extends Handler {

    final CollegeArticleListActivity activity;

    ArticleListHandler(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.refreshTipView != null) {
                    activity.refreshAnimation.show(true);
                    // Dropping any pending hide first means a repeated message 1 restarts the full
                    // 2000 ms delay instead of hiding early.
                    activity.handler.removeMessages(2);
                    activity.handler.sendEmptyMessageDelayed(2, 2000);
                }
                break;
            case 2:
                if (activity.refreshTipView != null) {
                    activity.refreshAnimation.hide(true);
                }
                break;
            default:
        }
    }

}
