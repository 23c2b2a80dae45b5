/*
 * Runs on the UI thread with the reply to a favorite or unfavorite request. favoritedState tells
 * which of the two was sent. Success flips the state and icon, and either result shows a matching
 * toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommonCollegeRes;

/**
 * Reply to a favorite or unfavorite: the button is clickable again and, on success, the state and
 * its icon flip.
 */
class RequestResult316Task implements Runnable {

    final CollegeArticleSectionActivity activity;
    private final int result;
    private final Object response;

    RequestResult316Task(CollegeArticleSectionActivity activity, int result, Object response) {
        this.activity = activity;
        this.result = result;
        this.response = response;
    }

    @Override
    public void run() {
        // The layout is made clickable again on every reply, so a failed request still allows a
        // retry.
        if (activity.favoriteLayout != null) {
            activity.favoriteLayout.setClickable(true);
        }
        CommonCollegeRes res = (CommonCollegeRes) response;
        // The state from before the reply tells which request was sent. For example, state 0 means
        // an add, and success sets it to 1 with the pushed icon.
        boolean adding = activity.favoritedState == 0;
        if (result == 200 && res != null && res.getCode() == 1) {
            activity.favoritedState = adding ? 1 : 0;
            activity.favoriteIcon.setImageResource(adding ? R.drawable.icon_favorite_push : R.drawable.icon_favorite);
            Toast.makeText(activity, adding ? R.string.add_favorite_success : R.string.cancel_favorite_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            // On failure the state and icon stay as they were.
            Toast.makeText(activity, adding ? R.string.add_favorite_failed : R.string.cancel_favorite_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
