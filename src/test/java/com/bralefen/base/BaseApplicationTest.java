/*
 * Starts the application under Robolectric and checks what its start-up leaves behind: the shared
 * context, the process name, the init and statistics managers, and the resource-string helper.
 */
package com.bralefen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bralefen.app.init.AppInitManager;
import com.bralefen.statistics.StatisticsManager;
import com.bralefen.video.application.OneApp;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

	@Test
	public void appStartInitialisesTheVideoProgram() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

		// Both static context getters must return the one application instance Robolectric
		// created.
		assertSame(app, BaseApplication.getContext());
		assertSame(app, OneApp.getAppContext());
		assertEquals(app.getPackageName(), BaseApplication.processName);
		assertTrue(AppInitManager.getInstance().isInitialized());
		// the main process is the one named like the package: statistics run there
		assertTrue(StatisticsManager.getInstance().isStarted());

		assertEquals(app.getString(R.string.app_name), BaseApplication.getResString(R.string.app_name));
		// A resource id of 0 gives null rather than an exception.
		assertNull(BaseApplication.getResString(0));
	}
}
