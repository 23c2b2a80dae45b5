package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.arcsoft.camera365.CameraStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
}
