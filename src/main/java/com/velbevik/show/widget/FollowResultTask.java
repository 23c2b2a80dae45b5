/*
 * Runs on the UI side after a follow request and reports the outcome with a toast. Only when what
 * is 200 and the DoFollowRes code is 1 does it show success and flip the menu's follow state with
 * toggleFollow. A non-200 result, a null response or any other code shows the failure message.
 */
package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class FollowResultTask implements Runnable {
    final ArticleSectionMenu menu;
    private final int what;
    private final Object response;

    FollowResultTask(ArticleSectionMenu menu, int what, Object response) {
        this.menu = menu;
        this.what = what;
        this.response = response;
    }

    @Override
    public void run() {
        if (what == 200) {
            // The cast happens only after what equals 200.
            DoFollowRes res = (DoFollowRes) response;
            if (res != null && res.getCode() == 1) {
                Toast.makeText(menu.context, R.string.followed_success,
                        Toast.LENGTH_SHORT).show();
                // The toggle happens only on success, so the menu state is not flipped for a
                // failed request.
                menu.toggleFollow();
            } else {
                Toast.makeText(menu.context, R.string.followed_failed,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(menu.context, R.string.followed_failed,
                    Toast.LENGTH_SHORT).show();
        }

    }
}
