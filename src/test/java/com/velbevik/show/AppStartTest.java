/*
 * Checks what MyApplication sets up at start: configuration stores at their defaults, folders
 * created by a background thread, and edit state held on the application object. It also checks a
 * new install: after the template folders are deleted, initFolders recreates them.
 * FrameTemplateDownloader then fetches a frame package from the local server and unpacks it into a
 * folder named by the MD5 of its URL. Listener events are collected in a list and read after the
 * thread ends and the main looper has run.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.arcsoft.camera365.CameraStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.theards.FrameTemplateDownloader;
import com.velbevik.show.utils.MD5Utils;

import android.os.Looper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationSetsUpStoresAndFolders() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApplication);

		// the stores onCreate initialised answer with their defaults
		assertTrue(Config.getInstance().isFirstCamera());
		assertFalse(UserConfig.getInstance().isLoggedIn());
		assertTrue(CameraStore.getInstance().getScale43());

		// AppInitThread makes the app's folders on its own thread
		File photos = new File(Common.PHOTO_PATH);
		// Folders are made on their own thread, so this polls up to 100 times at 50 ms, about 5 s,
		// without the looper.
		for (int i = 0; i < 100 && !photos.isDirectory(); i++) {
			Thread.sleep(50);
		}
		assertTrue(photos.isDirectory());
		assertTrue(new File(Common.HAIR_DIR).isDirectory());
		assertTrue(new File(Common.PROMOTION_THUMB_PATH).isDirectory());

		// the same application object carries the edit state between screens
		MyApplication myApp = (MyApplication) app;
		myApp.setActionType(3);
		assertEquals(3, myApp.getActionType());
	}

	/**
	 * Deletes children before the directory itself, because File.delete fails on a non-empty
	 * directory. listFiles returns null for a plain or missing file, which ends the recursion.
	 */
	private static void delete(File f) {
		File[] list = f.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			delete(list[i]);
		}
		f.delete();
	}

	/** On a new install the word, frame and hair template folders come from the app's start. */
	@Test
	public void frameTemplateDownloadsOnANewInstall() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		for (String dir : new String[] {Common.WORDTEMPLATE_DIR, Common.FRAMETEMPLATE_DIR, Common.HAIRTEMPLATE_DIR}) {
			delete(new File(dir));
		}
		// initFolders is called directly to repeat the start-up folder setup on the now-missing
		// folders.
		app.initFolders();
		assertTrue(new File(Common.WORDTEMPLATE_DIR).isDirectory());
		assertTrue(new File(Common.HAIRTEMPLATE_DIR).isDirectory());

		LocalServer srv = LocalServer.start();
		try {
			String url = srv.getBaseUrl() + "files/template/frame/200014/package.zip";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = new URL(url).openStream()) {
				byte[] buf = new byte[8192];
				// read returns -1 at end of stream. Looping only while the count is above 0 also
				// stops on a 0-byte read.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			}
			GetWordItemInfo item = new GetWordItemInfo();
			item.setId(200014);
			item.setPackagename(url);
			// The upper-case MD5 of the bytes the server actually serves for this URL is set as
			// the package checksum, so it matches what the downloader receives.
			item.setPackagemd5(MD5Utils.getMD5(out.toByteArray()).toUpperCase());
			final List<String> events = new ArrayList<String>();
			FrameTemplateDownloader downloader = new FrameTemplateDownloader(app, item,
					new FrameTemplateDownloader.OnDownlaoderListener() {
						public void onProgress(GetWordItemInfo info, int progress) { }
						public void onFinished(GetWordItemInfo info) { events.add("finished"); }
						public void onFailed(GetWordItemInfo info) { events.add("failed"); }
						public void onStart(GetWordItemInfo info) { }
					});
			downloader.start();
			// Waits up to 10 s for the downloader thread to end, then idles the main looper so
			// listener callbacks posted there run before events is read.
			downloader.join(10000);
			shadowOf(Looper.getMainLooper()).idle();
			// Exactly one event is expected, finished, with no failed before or after it.
			assertEquals("[finished]", events.toString());
			// The unpacked frame folder is named by the MD5 of the URL string, not of the package
			// bytes.
			String dir = Common.FRAMETEMPLATE_DIR + "/" + MD5Utils.getMD5(url.getBytes());
			assertTrue(new File(dir, "img.png").isFile());
		} finally {
			srv.stop();
		}
	}
}
