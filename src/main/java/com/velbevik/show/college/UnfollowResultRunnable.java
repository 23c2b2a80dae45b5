/*
 * Applies the outcome of an unfollow request. It shows a toast for success or failure, and on
 * success sets the course author's followed value to 0 and redraws the list.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class UnfollowResultRunnable implements Runnable {
    final ArticleSectionListAdapter adapter;
    private final int resultCode;
    private final Object response;

    UnfollowResultRunnable(ArticleSectionListAdapter adapter, int resultCode, Object response) {
        this.adapter = adapter;
        this.resultCode = resultCode;
        this.response = response;
    }

    public void run() {
        // The flag is set before any return, so the follow buttons are re-enabled on every path,
        // failures included.
        this.adapter.hasMoreSections  = true;
        if (this.resultCode == 200) {
            DoFollowRes res = (DoFollowRes) this.response;
            // A 200 result counts as a failure unless a response body is present and its code is
            // 1.
            if (res == null || res.getCode() != 1) {
                Toast.makeText(this.adapter.context, R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.adapter.context, R.string.remove_followed_success, Toast.LENGTH_SHORT).show();
            if (!(this.adapter.courseInfo == null || this.adapter.courseInfo.getCourseDetailInfo().getAuthor() == null)) {
                this.adapter.courseInfo.getCourseDetailInfo().getAuthor().setFollowed(0);
            }
            this.adapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(this.adapter.context, R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
    }
}
