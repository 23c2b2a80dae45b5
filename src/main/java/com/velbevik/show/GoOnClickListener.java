/*
 * Handles the continue action after beautifying: the face bitmap is cached in the application,
 * analytics are sent, and the detect screen opens.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class GoOnClickListener implements View.OnClickListener {
	final FaceBeautifyActivity activity;

	GoOnClickListener(FaceBeautifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 统计跳转走秀点击次数
		MobclickAgent.onEvent(activity, "selfcapture_goon");
		
		// 保存到缓存
		if (((MyApplication) activity.getApplication()).setTempCache(activity.faceBitmap)) {
			// Only levels 0, 1 and 2 send an event; other values send none.
			if (activity.levelIndex == 0) {
				MobclickAgent.onEvent(activity, "selfcapture_savephoto_weak");
			} else if (activity.levelIndex == 1) {
				MobclickAgent.onEvent(activity, "selfcapture_savephoto_better");
			} else if (activity.levelIndex == 2) {
				MobclickAgent.onEvent(activity, "selfcapture_savephoto_best");
			}

			//保存滤镜数
			if (activity.currentFilter != 0) {
				// The filter name goes with the event as its value.
				MobclickAgent.onEvent(activity, "selfcapture_savephoto_filter", activity.imagePath);
			}
			
			((MyApplication) activity.getApplication()).setActionType(11);
			Intent intent = new Intent(activity, DetectActivity.class);
			intent.putExtra("beauty_actions", true);
			intent.putExtra("is_from_gallery", false);
			activity.startActivityForResult(intent, 258);
		}
	}
}
