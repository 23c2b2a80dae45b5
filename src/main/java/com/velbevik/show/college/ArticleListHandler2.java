/*
 * Drives a show-then-auto-hide cycle for the activity's bar animation: message 1 shows the bar and
 * schedules message 2 for two seconds later, and message 2 hides it.
 */
package com.velbevik.show.college;

import android.os.Handler;
import android.os.Message;

/**
 * @文章列表额外操作句柄
 */
class ArticleListHandler2 extends Handler {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    ArticleListHandler2(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.refreshTipView != null) {
                    activity.barAnimation.show(true);
                    // Removing any pending hide first restarts the 2000 ms countdown, so repeated
                    // show messages keep the bar up until two seconds after the last one.
                    activity.handler.removeMessages(2);
                    activity.handler.sendEmptyMessageDelayed(2, 2000);
                }

                break;
            case 2:
                if (activity.refreshTipView != null) {
                    activity.barAnimation.hide(true);
                }
                break;
        }
    }
}
