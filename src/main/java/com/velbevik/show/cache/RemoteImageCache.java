package com.velbevik.show.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.velbevik.show.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images from the net, kept in two places: the files under the cache folder (named by the image's
 * id) and the last decoded bitmaps in memory. loadBitmap answers at once from memory; otherwise
 * it returns null and fetches the image on one of its worker threads (from the folder, else from
 * its address), and tells the image's listener on the main thread.
 */
public class RemoteImageCache {

	private static final String TAG = RemoteImageCache.class.getSimpleName();
	private static final int TIMEOUT_MS = 20000;

	private final Context context;
	private final File dir;
	private final boolean refresh;
	private final int maxEntries;
	private final LruCache<String, Bitmap> memory;
	private final ExecutorService executor;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Ids being fetched, with the requests waiting for each, so that one image is fetched once at a
	 * time and every request for it is answered.
	 */
	private final Map<String, List<ImageInfo>> pending = new HashMap<String, List<ImageInfo>>();
	/**
	 * Ids fetched from their address in this cache's life (used with refresh).
	 */
	private final Set<String> fetched = new HashSet<String>();

	/**
	 * @param threads how many images are fetched at once
	 * @param dir the folder the image files are kept in
	 * @param maxEntries how many decoded bitmaps stay in memory
	 */
	public RemoteImageCache(Context context, int threads, String dir, int maxEntries) {
		this(context, threads, dir, maxEntries, false);
	}

	/**
	 * @param refresh whether each image is fetched from its address again once in this cache's
	 *            life, even when its file is there (for images that change under the same address,
	 *            such as avatars)
	 */
	public RemoteImageCache(Context context, int threads, String dir, int maxEntries, boolean refresh) {
		this.context = context;
		this.dir = new File(dir);
		this.refresh = refresh;
		this.maxEntries = Math.max(1, maxEntries);
		this.memory = new LruCache<String, Bitmap>(this.maxEntries);
		this.executor = Executors.newFixedThreadPool(Math.max(1, threads));
	}

	/**
	 * The bitmap when it is in memory; otherwise null, and the image is fetched and handed to its
	 * listener.
	 */
	public Bitmap loadBitmap(final ImageInfo info) {
		if (info == null || info.getId() == null) {
			return null;
		}
		Bitmap bitmap = memory.get(info.getId());
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		synchronized (pending) {
			List<ImageInfo> waiting = pending.get(info.getId());
			if (waiting != null) {
				waiting.add(info);
				return null;
			}
			waiting = new ArrayList<ImageInfo>();
			waiting.add(info);
			pending.put(info.getId(), waiting);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fetch(info);
			}
		});
		return null;
	}

	/**
	 * The bitmap only when it is in memory.
	 */
	public Bitmap getBitmapFromCache(String id) {
		if (id == null) {
			return null;
		}
		Bitmap bitmap = memory.get(id);
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	/**
	 * Keeps at most keep bitmaps in memory.
	 */
	public void trimMemory(int keep) {
		memory.trimToSize(Math.max(0, keep));
	}

	/**
	 * Keeps half of the bitmaps in memory.
	 */
	public void trimMemory() {
		memory.trimToSize(memory.size() / 2);
	}

	/**
	 * Drops every bitmap from memory; the files stay.
	 */
	public void release() {
		memory.evictAll();
	}

	private void fetch(final ImageInfo info) {
		final ImageCacheListener listener = info.getListener();
		try {
			post(new Runnable() {
				public void run() {
					if (listener != null) {
						listener.onStart(info);
					}
				}
			});
			File file = new File(dir, info.getId());
			boolean download = !file.isFile();
			if (refresh) {
				synchronized (fetched) {
					download |= !fetched.contains(info.getId());
				}
			}
			final byte[] data;
			if (download) {
				data = download(info);
				dir.mkdirs();
				File tmp = new File(dir, info.getId() + ".tmp");
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				if (!tmp.renameTo(file)) {
					tmp.delete();
				}
				synchronized (fetched) {
					fetched.add(info.getId());
				}
			} else {
				data = read(new FileInputStream(file), 0, null);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = info.isSample() ? 2 : 1;
			final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (bitmap == null) {
				throw new IOException("not an image: " + info.getImageUrl());
			}
			memory.put(info.getId(), bitmap);
			for (final ImageInfo each : done(info)) {
				post(new Runnable() {
					public void run() {
						if (each.getListener() != null) {
							each.getListener().onData(each, data);
							each.getListener().onSuccess(each, bitmap);
						}
					}
				});
			}
		} catch (final Throwable t) {
			final Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
			LogUtils.d(TAG, e.getMessage());
			for (final ImageInfo each : done(info)) {
				post(new Runnable() {
					public void run() {
						if (each.getListener() != null) {
							each.getListener().onError(e, each);
						}
					}
				});
			}
		}
	}

	/**
	 * Ends the fetch of info's id: the requests that waited for it.
	 */
	private List<ImageInfo> done(ImageInfo info) {
		synchronized (pending) {
			List<ImageInfo> waiting = pending.remove(info.getId());
			return waiting == null ? Collections.singletonList(info) : waiting;
		}
	}

	private byte[] download(final ImageInfo info) throws IOException {
		if (info.getImageUrl() == null) {
			throw new IOException("no address for " + info.getId());
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(info.getImageUrl()).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + info.getImageUrl());
			}
			return read(connection.getInputStream(), connection.getContentLength(), info);
		} finally {
			connection.disconnect();
		}
	}

	private byte[] read(InputStream in, final int length, final ImageInfo info) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			int lastPercent = -1;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				if (info != null && length > 0 && info.getListener() != null) {
					final int percent = (int) (out.size() * 100L / length);
					if (percent != lastPercent) {
						lastPercent = percent;
						final ImageCacheListener listener = info.getListener();
						post(new Runnable() {
							public void run() {
								listener.onProgress(info, percent);
							}
						});
					}
				}
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}
}
