/*
 * New-message button of the main screen. A signed-in user goes to the personal page and the stored
 * new-message count resets to 0; otherwise login opens and the count is kept.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.Config;
import com.velbevik.show.UserConfig;

class NewMessageClickListener implements View.OnClickListener {
	
	final CollegeMainActivity activity;
	
	NewMessageClickListener(CollegeMainActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if (UserConfig.getInstance().isLoggedIn()) {
			activity.startPersonal();
			Config.getInstance().setCollegeNewMsgNum(0);
		} else {
			activity.startLogin();
		}
	}
}
