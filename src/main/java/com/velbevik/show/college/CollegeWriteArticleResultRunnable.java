/*
 * Handles the reply to saving the article text, which comes before the image uploads. On code 1 it
 * stores any score info and the returned id on the activity, then starts the image upload with
 * that id and keeps the loading dialog up. Any failure hides the dialog and shows a toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.WriteArticleRes;

class CollegeWriteArticleResultRunnable implements Runnable {

	final CollegeWriteArticleActivity activity;
	private final int status;
	private final Object response;

	CollegeWriteArticleResultRunnable(CollegeWriteArticleActivity activity,
			int status, Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {

		// 结果处理
		if (this.status == 200) {
			WriteArticleRes rs = (WriteArticleRes) response;
			// A null response returns without hiding the dialog.
			if (null == rs) {
				return;
			}

			if (rs.getCode() == 1) {
				// 添加文章成功，上传图片
				if (null != rs.getMyScoreInfo()) {
					// A null score info leaves any earlier value on the activity unchanged.
					activity.myScoreInfo = rs.getMyScoreInfo();
				}
				activity.articleId = rs.getId();
				activity.uploadImages(rs.getId());
			} else {
				activity.hideLoadingDialog();

				// Code -213 gets its own string. Otherwise a nonempty server message is shown, and
				// only when there is none does the mode-specific fallback appear.
				if (rs.getCode() == -213) {
					Toast.makeText(activity,
							R.string.not_avoid_toast, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (rs.getErrMsg() != null && rs.getErrMsg().length() != 0) {
						Toast.makeText(activity,
								rs.getErrMsg(), Toast.LENGTH_SHORT).show();
					} else {
						if (activity.isNewArticle) {
							Toast.makeText(activity,
									R.string.add_article_failed,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity,
									R.string.write_failed, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		} else {
			activity.hideLoadingDialog();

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
