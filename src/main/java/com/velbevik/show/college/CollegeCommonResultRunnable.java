/*
 * Handles the server's reply to saving an article or a reply, and the activity's isNewArticle flag
 * picks the wording throughout. The loading dialog is hidden before anything else. With status 200
 * and code 1 it announces any nonzero score gain, hands the activity's gid back as the result
 * extra, and finishes. Every other outcome shows add_article_failed or write_failed and keeps the
 * activity open.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommonCollegeRes;
import com.velbevik.show.widget.AddScoreToast;

class CollegeCommonResultRunnable implements Runnable {

	final CollegeWriteArticleActivity activity;
	private final int status;
	private final Object response;

	CollegeCommonResultRunnable(CollegeWriteArticleActivity activity,
			int status, Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {

		// 隐藏Dialog
		activity.hideLoadingDialog();

		// 解析结果
		if (this.status == 200) {
			CommonCollegeRes rs = (CommonCollegeRes) response;
			// A null response returns quietly after the dialog has been hidden.
			if (null == rs) {
				return;
			}

			if (rs.getCode() == 1) {

				// 给用户增加积分
				if (null != rs.getMyScoreInfo()
						&& rs.getMyScoreInfo().getScore() != 0) {
					AddScoreToast toast;

					// isNewArticle picks release_success for a new article and reply_success
					// otherwise, and the score shown is the same in both cases.
					if (activity.isNewArticle) {
						toast = new AddScoreToast(
								activity,
								activity
										.getString(R.string.release_success),
								rs.getMyScoreInfo().getScore());
					} else {
						toast = new AddScoreToast(
								activity,
								activity
										.getString(R.string.reply_success), rs
										.getMyScoreInfo().getScore());
					}

					toast.show();
				}

				Intent data = new Intent();
				// Only gid is returned, and it is read from the activity, not from the response.
				data.putExtra("extra_college_gid",
						activity.gid);
				activity.setResult(Activity.RESULT_OK, data);

				activity.finish();
			} else {
				// Any code other than 1 ignores the server message and falls back to the fixed
				// failure string for the current mode.
				if (activity.isNewArticle) {
					Toast.makeText(activity,
							R.string.add_article_failed, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(activity,
							R.string.write_failed, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (activity.isNewArticle) {
				Toast.makeText(activity,
						R.string.add_article_failed, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity,
						R.string.write_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
};
