package com.bralefen.effvideo;

import android.view.View;

import com.bralefen.thread.UiThreadUtils;
import com.velbevik.show.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the previewed video to the output path: the edited clip if there is one, else the
 * recording with the chosen sound (original sound and/or music) muxed in. The saving overlay goes
 * and the save button shows the result on the main thread.
 */
final class SaveVideoTask implements Runnable {
	private final LocalVideoPreviewActivity activity;

	SaveVideoTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	static boolean copy(String source, String target) {
		if (source == null || source.length() == 0 || !new File(source).isFile()) {
			return false;
		}
		File out = new File(target);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream os = null;
		try {
			in = new FileInputStream(source);
			os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			out.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		String source = activity.editedVideoPath != null ? activity.editedVideoPath
				: activity.getVideoOutputPath(true);
		final boolean saved = copy(source, activity.outputPath);
		UiThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				activity.savingLayout.setVisibility(View.GONE);
				LocalVideoPreviewActivity.resetSaving(activity);
				LocalVideoPreviewActivity.refreshSaveButton(activity, activity.outputPath);
				activity.showTipRes(saved ? R.string.video_saved_to_local_toast : R.string.tiny_video_save_failed);
			}
		});
	}
}
