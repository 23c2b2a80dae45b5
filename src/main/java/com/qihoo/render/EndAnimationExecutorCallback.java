/*
 * When rendering stops, joins the source video and the rendered end clip into one file and reports
 * whether that worked.
 */
package com.qihoo.render;

import android.graphics.Bitmap;

import com.qihoo.media.WelsaTix;

import java.util.ArrayList;

final class EndAnimationExecutorCallback implements GLRenderExecutor.ExecutorCallback {
	final String inputPath;
	final String endAnimPath;
	final String outputPath;
	final EndAnimationHelper.Callback callback;

	EndAnimationExecutorCallback(String inputPath, String endAnimPath, String outputPath, EndAnimationHelper.Callback callback) {
		this.inputPath = inputPath;
		this.endAnimPath = endAnimPath;
		this.outputPath = outputPath;
		this.callback = callback;
	}

	@Override
	public final void onStopped() {
		// List order fixes output order: source first, then end clip. The result comes from
		// mergeVideos, and the callback may be null.
		boolean success = true;
		ArrayList<String> list = new ArrayList<String>();
		list.add(inputPath);
		list.add(endAnimPath);
		success = WelsaTix.mergeVideos(list, outputPath);
		if (callback != null) {
			callback.onFinish(success);
		}
	}

	@Override
	public final void onSaveFrame(Bitmap bitmap) {
	}
}
