/*
 * Tests BaseDownloadTask over HTTP against a local test server. A served file must be saved with
 * the same bytes a plain read returns, and a missing file must end as failed with nothing left on
 * disk. It also checks that SoDownloadManager marks a deleted queued task. FileTask reports the
 * end of a download through a latch that its listener releases on success or failure, and the test
 * thread waits on that latch.
 */
package com.qihoo.download1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.download1.impl.so.SoDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class BaseDownloadTaskTest {

	/** A task of one address saved to one file, as SoDownloadTask is. */
	static final class FileTask extends BaseDownloadTask {
		/**
		 * Save path handed back by createSavePath, fixed at construction.
		 */
		final String path;
		/**
		 * Counted down on the first status change that shows the task downloaded or failed. Each
		 * test waits up to 10 s for it.
		 */
		final CountDownLatch ended = new CountDownLatch(1);

		FileTask(String path, String url) {
			this.path = path;
			addDownloadUrl(url);
			setTaskListener(new IDownloadTaskListener() {
				@Override
				public void onTaskDownloadSizeChanged(AbsDownloadTask task) {
				}

				@Override
				public void onTaskSpeedSizeChanged(AbsDownloadTask task) {
				}

				@Override
				public void onTaskStatusChanged(AbsDownloadTask task) {
					if (task.isDownloaded() || task.isDownloadFailed()) {
						ended.countDown();
					}
				}
			});
		}

		@Override
		protected String createSavePath() {
			return path;
		}

		@Override
		protected void downloadPrepared() {
			// Starts the transfer as soon as the task reports that it is prepared.
			downloadFile();
		}
	}

	/**
	 * Reads the whole URL into memory with a plain stream, giving the expected bytes without going
	 * through the task under test.
	 */
	private static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void downloadsAServedFileAndFailsOnAMissingOne() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
			String url = srv.getBaseUrl() + "files/video/101.mp4";
			FileTask task = new FileTask(new File(dir, "clip.mp4").getPath(), url);
			task.startDownload();
			assertTrue(task.ended.await(10, TimeUnit.SECONDS));
			assertEquals(AbsDownloadTask.DOWNLOAD_SUCESS, task.getDownloadStatus());
			assertArrayEquals(read(url), Files.readAllBytes(new File(dir, "clip.mp4").toPath()));

			FileTask missing = new FileTask(new File(dir, "none.mp4").getPath(), srv.getBaseUrl() + "files/video/none.mp4");
			missing.startDownload();
			assertTrue(missing.ended.await(10, TimeUnit.SECONDS));
			assertEquals(AbsDownloadTask.DOWNLOAD_FAILED, missing.getDownloadStatus());
			// A failed download leaves no file at its save path.
			assertFalse(new File(dir, "none.mp4").exists());
		} finally {
			// Runs even when an assertion fails, so the server is always stopped.
			srv.stop();
		}
	}

	@Test
	public void deletingAQueuedTaskMarksItDeleted() {
		SoDownloadManager manager = new SoDownloadManager(RuntimeEnvironment.getApplication());
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
		FileTask queued = new FileTask(new File(dir, "queued.mp4").getPath(), "http://127.0.0.1/files/video/101.mp4");
		// Puts the task in the waiting state before it is added, so deleteTask acts on a queued
		// task.
		queued.waittingDownload();
		manager.addTask(queued);

		manager.deleteTask(queued);

		assertTrue(queued.isDownloadDeleted());
	}
}
