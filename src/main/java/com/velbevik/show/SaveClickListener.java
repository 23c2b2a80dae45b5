/*
 * Handles save on the beautify screen. It first sends analytics about the split layout and whether
 * beautifying was on. It then checks the launch intent's flags in a fixed order and acts on the
 * first one that is true. That can mean returning a result code and finishing, writing the image
 * to a caller's output Uri, or, by default, caching the image and opening ShareActivity.
 */
package com.velbevik.show;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.OutputStream;

class SaveClickListener implements View.OnClickListener {
	final FaceBeautifyActivity activity;

	SaveClickListener(FaceBeautifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until a face bitmap exists.
		if (null == activity.faceBitmap) {
			return;
		}
		
		int type = activity.getIntent().getIntExtra("extra_multi_type", 0);
		// The row/column value is sent to TrackUtils as a string; 0 when absent.
		int row_col = activity.getIntent().getIntExtra("extra_multi_row_column", 0);//行列类型统计
		// Types other than 0, 1 or 2 send no split event.
		switch (type) {
		case 0:
			MobclickAgent.onEvent(activity, "selfcapture_savephoto_split01");
			TrackUtils.logEvent(activity, "selfcapture_savephoto_split01_id",
					UserConfig.getInstance().getUserId(), row_col + "", null,
					null, null);
			break;

		case 1:
			TrackUtils.logEvent(activity, "selfcapture_savephoto_split02_id",
					UserConfig.getInstance().getUserId(), row_col + "", null,
					null, null);
			MobclickAgent.onEvent(activity, "selfcapture_savephoto_split02");
			break;

		case 2:
			TrackUtils.logEvent(activity, "selfcapture_savephoto_split03_id",
					UserConfig.getInstance().getUserId(), row_col + "", null,
					null, null);
			MobclickAgent.onEvent(activity, "selfcapture_savephoto_split03");
			break;
		}

		//是否美化
		int is_makeupintent = activity.getIntent().getIntExtra("extra_multi_makeup", -1);
		
		if(is_makeupintent == 1)
		{
			//美化
			MobclickAgent.onEvent(activity, "selfcapture_savephoto_split_beautyon");
		}
		else if(is_makeupintent == 0)
		{
			//未美化
			MobclickAgent.onEvent(activity, "selfcapture_savephoto_split_beautyoff");
		}
		// Outside callers get result code 10 with an empty extras bundle and no image.
		if (activity.getIntent().getBooleanExtra("is_from_outside", false)) {
			Intent result = new Intent();
			Bundle bundle = new Bundle();

			result.putExtras(bundle);
			activity.setResult(10, result);
			activity.finish();
		} else if (activity.getIntent().getBooleanExtra("is_from_college", false)) {
			// The college and write-article paths both return the saved path under
			// extra_college_icon_path with code 520. They differ only in which save method writes
			// the file.
			String path = activity.saveScaledBitmap(activity.faceBitmap);
			Intent result = new Intent();
			result.putExtra("extra_college_icon_path", path);
			activity.setResult(520, result);
			activity.finish();
		} else if (activity.getIntent().getBooleanExtra("extra_is_from_writeacticle", false)) {
			String path = activity.saveBitmapToFile(activity.faceBitmap);
			Intent result = new Intent();
			result.putExtra("extra_college_icon_path", path);
			activity.setResult(520, result);
			activity.finish();
		} else if (activity.getIntent().getBooleanExtra("is_from_wechat", false)) {
			// The image is sent before the result code 513 is set and the screen finishes.
			activity.sendWechatImage(activity.faceBitmap);
			activity.setResult(513);
			activity.finish();
		} else if (activity.getIntent().getBooleanExtra("action_image_capture", false)) {
			// The caller must supply EXTRA_OUTPUT as a Uri. The image is written to that Uri's
			// path, or through the content resolver for a content Uri.
			Uri output = (Uri) activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// A content Uri is written through the resolver as quality-100 JPEG. Any other scheme
			// is saved to the Uri's file path.
			if (ContentResolver.SCHEME_CONTENT.equals(output.getScheme())) {
				try {
					OutputStream out = activity.getContentResolver().openOutputStream(output);
					activity.faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					// An IOException is only logged; the result 530 is still returned.
					LogUtils.d("SaveClickListener", e.getMessage());
				}
			} else {
				FileUtils.saveBitmap(output.getPath(), activity.faceBitmap);
			}
			activity.setResult(530, null);
			activity.finish();
		} else {
			// When JUtils.isUnavailable(true) returns true, no level or filter stats are sent and the share
			// screen is not opened.
			if (JUtils.isUnavailable(true)) {
				Common.showSdCardCannotSaveDialog(activity);
			} else {
				// Only levels 0 to 2 send an event.
				if (activity.levelIndex == 0) {
					MobclickAgent.onEvent(activity, "selfcapture_savephoto_weak");
				} else if (activity.levelIndex == 1) {
					MobclickAgent.onEvent(activity, "selfcapture_savephoto_better");
				} else if (activity.levelIndex == 2) {
					MobclickAgent.onEvent(activity, "selfcapture_savephoto_best");
				}

				// 保存滤镜数
				if (activity.currentFilter != 0) {
					MobclickAgent.onEvent(activity, "selfcapture_savephoto_filter", activity.imagePath);
				}

				// 保存到缓存
				if (((MyApplication) activity.getApplication()).setTempCache(activity.faceBitmap)) {
					Intent intent = new Intent(activity, ShareActivity.class);
					// The current needsRefresh value goes to the share screen, then the flag is
					// cleared. A later save without new edits passes false.
					intent.putExtra("need_auto_save", activity.needsRefresh);
					intent.putExtra("filename", activity.getIntent().getStringExtra("filename"));
					activity.startActivityForResult(intent, 262);
					activity.needsRefresh = false;
				}
			}
		}
	}
}
