/*
 * Handles the server's reply to posting a comment, given a status and the parsed response. The
 * activity's loading dialog is hidden first in every case. With status 200 and code 1 it announces
 * any score gain, returns the typed text and the new comment id to the caller, and finishes the
 * activity. Every other outcome keeps the activity open and shows a toast.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.AddCommentRes;
import com.velbevik.show.widget.AddScoreToast;

class CollegeCommentResultRunnable implements Runnable {

	final CollegeWriteArticleActivity activity;
	private final int status;
	private final Object response;

	CollegeCommentResultRunnable(CollegeWriteArticleActivity activity,
			int status, Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {

		// 隐藏Dialog
		activity.hideLoadingDialog();

		// Any status other than 200 skips parsing and shows the generic comment_failed toast.
		if (this.status == 200) {
			AddCommentRes rs = (AddCommentRes) response;
			// A null response ends the handler with the dialog already hidden but no toast.
			if (null == rs) {
				return;
			}

			if (rs.getCode() == 1) {

				// 给用户增加积分
				if (null != rs.getMyScoreInfo()
						&& rs.getMyScoreInfo().getScore() != 0) {
					// A score of zero shows no toast, so only a nonzero gain is announced.
					AddScoreToast toast = new AddScoreToast(
							activity,
							activity
									.getString(R.string.reply_success), rs
									.getMyScoreInfo().getScore());
					toast.show();
				}

				Intent intent = new Intent();
				// The text is read back from contentEdit at this point, so the result carries
				// whatever the editor holds when the reply arrives.
				intent.putExtra("extra_college_content",
						activity.contentEdit.getText().toString());
				intent.putExtra("extra_college_commentid", rs
						.getCommentid());
				activity.setResult(Activity.RESULT_OK, intent);

				activity.finish();
			} else if (rs.getCode() == -213) {
				Toast.makeText(activity,
						R.string.not_avoid_toast, Toast.LENGTH_SHORT).show();
			} else {
				// A nonempty server message is preferred over the generic comment_failed string.
				if (rs.getErrMsg() != null && rs.getErrMsg().length() != 0) {
					Toast.makeText(activity,
							rs.getErrMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity,
							R.string.comment_failed, Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(activity,
					R.string.comment_failed, Toast.LENGTH_SHORT).show();
		}
	}
};
