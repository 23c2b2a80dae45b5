/*
 * Tests the two cache cleaners on SERVER_DIR. CacheCleaner first measures and then cleans, each
 * step returning a thread to join, and reports its states to a listener. CacheCleaner7 removes
 * only files older than Common.WEEK_MILLIS. A helper writes zero-filled files of a given size,
 * creating the folder when needed.
 */
package com.velbevik.show.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbevik.show.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

	private static File write(File dir, String name, int bytes) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		return f;
	}

	@Test
	public void measuresThenEmptiesTheServerCache() throws Exception {
		File server = new File(Common.SERVER_DIR);
		// earlier tests in this run leave pictures there
		Common.deleteDirectoryContents(server);
		// Two files of 1 MiB each, one inside a subfolder. The expected size of 2.0 shows that
		// nested files are counted and that the size is in megabytes: 2 × 1048576 bytes.
		write(server, "a.bin", 1024 * 1024);
		write(new File(server, "sub"), "b.bin", 1024 * 1024);

		final List<CacheCleaner.CacheCleanerState> states = new ArrayList<CacheCleaner.CacheCleanerState>();
		CacheCleaner cleaner = new CacheCleaner(new CacheCleaner.CacheCleanerListener() {
			public void onStateChanged(CacheCleaner.CacheCleanerState state) {
				// The listener may be called from the cleaner's thread, so adds are synchronized
				// on the list.
				synchronized (states) {
					states.add(state);
				}
			}
		});
		cleaner.computeSize().join(5000);
		assertEquals(2.0f, cleaner.getCacheSize(), 0.001f);
		assertEquals(2, cleaner.getCacheFiles().size());

		cleaner.clean().join(5000);
		assertTrue(server.isDirectory());
		// The folder itself remains; only its contents, the subfolder included, are removed.
		assertEquals(0, server.list().length);
		// The fourth reported state marks the end of measuring, and the last marks the end of
		// cleaning.
		assertEquals(CacheCleaner.CacheCleanerState.EndComputeSize, states.get(3));
		assertEquals(CacheCleaner.CacheCleanerState.CheanEnd, states.get(states.size() - 1));
	}

	@Test
	public void weekOldFilesExpire() throws Exception {
		File server = new File(Common.SERVER_DIR);
		File old = write(server, "old.bin", 10);
		File fresh = write(server, "fresh.bin", 10);
		// Dated one second past a week, so it is over the limit; the fresh file keeps its current
		// time.
		old.setLastModified(System.currentTimeMillis() - Common.WEEK_MILLIS - 1000);

		Thread t = CacheCleaner7.start();
		t.join(5000);
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		// Once the thread has finished, the cleaner reports that it is no longer running.
		assertFalse(CacheCleaner7.isCleaning());
	}
}
