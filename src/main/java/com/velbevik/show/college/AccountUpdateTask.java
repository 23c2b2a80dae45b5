/*
 * Applies an account-update reply to the college login screen, hiding the progress dialog first so
 * that every outcome clears it. Only a 200 reply with code 1 counts as success: the user info is
 * saved, a toast reports it, and the result becomes RESULT_OK. The activity then finishes, after
 * either opening the probation screen or finishing the login.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UpdateAccountRes;
import com.velbevik.show.widget.AddScoreToast;

class AccountUpdateTask implements Runnable {
	
	final CollegeLoginActivity activity;
	private final int responseCode;
	private final Object response;
	
	AccountUpdateTask(CollegeLoginActivity a, int code, Object res) {
		activity = a;
		responseCode = code;
		response = res;
	}

	@Override
	public void run() {
		activity.hideProgressDialog();
		if (responseCode == 200) {
			UpdateAccountRes updateRes = (UpdateAccountRes)response;
			if (updateRes != null) {
				if (updateRes.getCode() == 1) {
					if (activity.userInfo != null) {
						UserConfig.getInstance().saveUserInfo(activity.userInfo);
					}
					// A missing score object or a score of 0 falls back to the plain success
					// toast, so the score toast appears only for a nonzero score.
					if (updateRes.getMyscore() != null && updateRes.getMyscore().getScore() != 0) {
						new AddScoreToast(activity, activity.getString(R.string.improve_success), updateRes.getMyscore().getScore()).show();
					} else {
						Toast.makeText(activity, R.string.update_account_success, Toast.LENGTH_SHORT).show();
					}
					activity.setResult(Activity.RESULT_OK);
					if (activity.probation) {
						Intent intent = new Intent(activity, CollegeProbationActivity.class);
						activity.startActivity(intent);
						
					} else {
						activity.finishLogin();
					}
					activity.finish();
				} else if (updateRes.getCode() == -212) {
					Toast.makeText(activity, R.string.nickname_already_exist, Toast.LENGTH_SHORT).show();
				} else {
					if (updateRes.getErrMsg() != null && updateRes.getErrMsg().length() != 0) {
						Toast.makeText(activity, updateRes.getErrMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.update_account_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
