/*
 * Retry button in the welcome pager; it reaches the launch activity through the adapter and calls
 * goToStart(false).
 */
package com.velbevik.show;

import android.view.View;

class LaunchRetryClickListener implements View.OnClickListener {

    final LaunchActivity.WelcomePagerAdapter owner;

    LaunchRetryClickListener(LaunchActivity.WelcomePagerAdapter welcomePagerAdapter) {
        owner = welcomePagerAdapter;
    }

    @Override
    public void onClick(View view) {
        owner.activity.goToStart(false);
    }
}
