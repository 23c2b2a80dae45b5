/*
 * Dismisses the first-run college guide by clearing the first-college flag in Config, hiding the
 * guide view and stopping its animation.
 */
package com.velbevik.show;

import android.view.View;

class FirstCollegeCloseClickListener implements View.OnClickListener {
    FirstCollegeCloseClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Config.getInstance().setFirstCollege(false);
        activity.collegeGuideView.setVisibility(View.GONE);
        activity.collegeGuideAnimation.stop();
    }
    
    final StartActivity activity;
}
