/*
 * Applies an account-sync reply to the college login screen. On success it copies the returned
 * user id and nickname into the activity's user info and saves it, then either runs first-time
 * setup or fetches the account. A failed reply only shows a toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.AccountSyncRes;

class AccountSyncTask implements Runnable {
	
	final CollegeLoginActivity activity;
	private final int responseCode;
	private final Object response;
	
	AccountSyncTask(CollegeLoginActivity a, int code, Object res) {
		activity = a;
		responseCode = code;
		response = res;
	}

	@Override
	public void run() {
		if (responseCode == 200) {
			AccountSyncRes accountRes = (AccountSyncRes)response;
			// A 200 reply still fails when its body is null or its code is not 1.
			if (accountRes == null || accountRes.getCode() != 1) {
				Toast.makeText(activity, R.string.sync_account_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			int isfirst = accountRes.getIsfirst();
			String userid = accountRes.getUserid();
			String nickname = accountRes.getNickname();
			if (activity.userInfo != null) {
				// A null field keeps the value already held, so a reply without a nickname leaves
				// the local one in place.
				if (userid != null) {
					activity.userInfo.setUserId(userid);
				}
				if (nickname != null) {
					activity.userInfo.setNickname(nickname);
				}
				UserConfig.getInstance().saveUserInfo(activity.userInfo);
			}
			if (isfirst == 1) {
				activity.hideProgressDialog();
				activity.showBirthdayPicker();
				activity.showChoicePicker();
				activity.goToMainPage();
			} else {
				activity.getAccount();
			}
		} else {
			Toast.makeText(activity, R.string.sync_account_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
