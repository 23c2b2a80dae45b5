/*
 * Handles the reply to one image upload, tagged with the position of the image it carried.
 * Failures hide the loading dialog and show the failure string for the current mode. A successful
 * reply moves on only when its position equals the activity's lastUploadPosition.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.UploadImageRes;

class CollegeUploadImageResultRunnable implements Runnable {

	final CollegeWriteArticleActivity activity;
	private final int status;
	private final Object response;
	private final int position;

	CollegeUploadImageResultRunnable(CollegeWriteArticleActivity activity,
			int status, Object response, int position) {
		this.activity = activity;
		this.status = status;
		this.response = response;
		this.position = position;
	}

	@Override
	public void run() {

		// 结果处理
		if (this.status == 200) {
			UploadImageRes rs = (UploadImageRes) response;
			// A null response here counts as a failure and shows a toast, unlike the text-save
			// handlers, which return silently.
			if (null == rs) {
				activity.hideLoadingDialog();
				Toast.makeText(activity, activity.isNewArticle ? R.string.add_article_failed
						: R.string.write_failed, Toast.LENGTH_SHORT).show();
				return;
			}

			if (rs.getCode() == 1) {
				// 位置与最后上传的一致时才继续
				if (activity.lastUploadPosition == this.position) {
					activity.onImagesUploaded();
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
