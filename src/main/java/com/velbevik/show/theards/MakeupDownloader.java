package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one makeup (type 1, into MAKEUP_DIR) or hair (type 2, into HAIR_DIR) file, named by the
 * MD5 of its URL. A file already there counts as downloaded. OnDownlaoderListener is called on the
 * main thread; MakeupDownloadListener on this thread, with the saved path, on success only.
 */
public class MakeupDownloader extends Thread {

	public interface OnDownlaoderListener {
		default void onDownloadStart() {
		}

		void onDownloaded();

		void onDownloadFailed();
	}

	public interface MakeupDownloadListener {
		void onMakeupDownloadDone(String savePath);
	}

	OnDownlaoderListener listener;
	private MakeupDownloadListener downloadListener;

	private final String url;
	private final int type;
	private Handler handler = new Handler(Looper.getMainLooper());

	public MakeupDownloader(Context context, String url, int type, OnDownlaoderListener listener) {
		this.url = url;
		this.type = type;
		this.listener = listener;
	}

	public MakeupDownloader(Context context, String url, int type, MakeupDownloadListener listener) {
		this.url = url;
		this.type = type;
		this.downloadListener = listener;
	}

	@Override
	public void run() {
		if (url == null || url.length() == 0) {
			notifyFailed();
			return;
		}
		handler.post(new MakeupStartNotifier(this));
		File dir = new File(type == 2 ? Common.HAIR_DIR : Common.MAKEUP_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, MD5Utils.getMD5(url.getBytes()));
		if (file.exists()) {
			handler.post(new MakeupCompleteNotifierFirst(this));
			if (downloadListener != null) {
				downloadListener.onMakeupDownloadDone(file.getPath());
			}
			return;
		}
		// Written under a temporary name, so a broken download never looks like a finished file.
		File temp = new File(dir, file.getName() + ".tmp");
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
			urlConn.connect();
			in = urlConn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int ch;
			while ((ch = in.read(buf)) > 0) {
				out.write(buf, 0, ch);
			}
			in.close();
			out.close();
			if (!temp.renameTo(file)) {
				temp.delete();
				notifyFailed();
				return;
			}
		} catch (Exception e) {
			try {
				in.close();
			} catch (Exception ex) {
			}
			try {
				out.close();
			} catch (Exception ex) {
			}
			temp.delete();
			notifyFailed();
			return;
		}
		handler.post(new MakeupCompleteNotifierSecond(this));
		if (downloadListener != null) {
			downloadListener.onMakeupDownloadDone(file.getPath());
		}
	}

	private void notifyFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDownloadFailed();
				}
			}
		});
	}
}
