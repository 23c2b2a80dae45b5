/*
 * Opens either the trial page or the login page when the probation view is clicked, and logs an
 * analytics event only on the trial path.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.UserConfig;
import com.umeng.analytics.MobclickAgent;

class ProbationClickListener implements android.view.View.OnClickListener
{

    final ProbationView owner;

    ProbationClickListener(ProbationView probationView)
    {
        this.owner = probationView;
    }

    public void onClick(View view)
    {
    	// Logged-in users go to the trial page, others have to log in first
    	if(UserConfig.getInstance().isLoggedIn()) {
    		// The two request codes differ, 2337 for the trial page and 2309 for login, so the
    		// starting activity can tell the results apart in onActivityResult.
    		MobclickAgent.onEvent(owner.context, "school_freetrial");
    		// Both branches need the view's context to be a BaseActivity.
    		Intent intent = new Intent(owner.context, com.velbevik.show.college.CollegeProbationActivity.class);
    		((BaseActivity)owner.context).startActivityForResult(intent, 2337);
    	} else {
    		Intent intent = new Intent(owner.context, com.velbevik.show.college.CollegeLoginActivity.class);
    		intent.putExtra("register_from", "trylist");
    		intent.putExtra("extra_is_from_probation", true);
    		((BaseActivity)owner.context).startActivityForResult(intent, 2309);
    	}
    }
}
