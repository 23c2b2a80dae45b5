/*
 * Skip button in the welcome pager. It reaches the launch activity through the owning adapter's
 * activity field.
 */
package com.velbevik.show;

import android.view.View;

class LaunchSkipClickListener implements View.OnClickListener {

    final LaunchActivity.WelcomePagerAdapter owner;

    LaunchSkipClickListener(LaunchActivity.WelcomePagerAdapter welcomePagerAdapter) {
        owner = welcomePagerAdapter;
    }

    @Override
    public void onClick(View view) {
        // Skip behaves exactly like retry: both call goToStart(false).
        owner.activity.goToStart(false);
    }
}
