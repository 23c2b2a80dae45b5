/*
 * Runs on the UI thread with a comments reply. It adds the comments to the section adapter, or
 * shows a failure toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommentsRes;

/**
 * A page of comments for the section recorded in commentSectionIndex.
 */
class RequestResult309Task implements Runnable {

    final CollegeArticleSectionActivity activity;
    private final int result;
    private final Object response;

    RequestResult309Task(CollegeArticleSectionActivity activity, int result, Object response) {
        this.activity = activity;
        this.result = result;
        this.response = response;
    }

    @Override
    public void run() {
        CommentsRes res = (CommentsRes) response;
        // The reply must have status 200 and code 1 and hold a comments list; any other reply
        // shows the toast.
        if (result == 200 && res != null && res.getCode() == 1 && res.getComments() != null) {
            // When there is no adapter yet, a successful reply is dropped without a message.
            if (activity.sectionAdapter != null) {
                // commentSectionIndex is read when the reply arrives, so it must still point at
                // the section the request was sent for.
                activity.sectionAdapter.appendComments(activity.commentSectionIndex, res.getComments());
                activity.sectionAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(activity, R.string.get_commemt_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
