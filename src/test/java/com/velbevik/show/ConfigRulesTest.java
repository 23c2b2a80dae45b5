package com.velbevik.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

	@Test
	public void firstLaunchAndShowOnceFlags() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putInt("last_version_code", Common.getVersionCode(context) + 1).commit();
		Config config = Config.getInstance();
		// a changed version code counts once as a first launch, in either direction
		assertTrue(config.isFirstLaunch());
		assertFalse(config.isFirstLaunch());

		// needShow answers true once when it stores the state, and always when it only reads
		assertTrue(config.needShow("guide", false));
		assertTrue(config.needShow("guide", true));
		assertFalse(config.needShow("guide", true));
		config.setNeedShow("guide", true);
		assertTrue(config.needShow("guide", false));

		// the notice date is zero-padded (yyyyMMdd), so January 11 and November 1 differ
		config.setDateMessageShown();
		assertTrue(config.getDateMessageShown().matches("\\d{8}"));
	}

	@Test
	public void intListsAndGridWidths() {
		assertArrayEquals(new int[] {1, 2, 3}, Common.parseIntArray(Common.joinIntArray(new int[] {1, 2, 3})));
		assertNull(Common.joinIntArray(new int[0]));
		assertNull(Common.parseIntArray(""));
		// (720 - 5 spacings of 2) / 4 columns
		assertEquals(177, Common.getItemWidth(720, 4, 2));
		assertEquals(0, Common.getItemWidth(720, 0, 2));
	}
}
