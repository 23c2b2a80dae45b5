/*
 * Checks two decisions of the live-makeup helper under Robolectric: whether the feature is on for
 * this device, and which camera preview size it picks from a list.
 */
package com.arcsoft.camera365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.arcsoft.camera.engine.def.MSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveMakeupUtilTest {

	@Test
	public void makeupNeedsIcsAndEnoughMemory() {
		// The expected answer uses the same two conditions, API level 14 or higher and a total
		// memory of at least 800, so the test holds on any emulated SDK.
		boolean expected = Build.VERSION.SDK_INT >= 14 && LiveMakeupUtil.getTotalMemory() >= 800;
		assertEquals(expected, LiveMakeupUtil.isLiveMakeupSupported(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void previewSizePrefers640x480ThenTheWidest4To3UpTo800() {
		MSize vga = new MSize(640, 480);
		assertEquals(vga, LiveMakeupUtil.pickPreviewSize(new MSize[] {new MSize(1280, 720), vga, new MSize(800, 600)}));
		MSize svga = new MSize(800, 600);
		// With no 640x480 on offer, 800x600 is expected ahead of the larger 1024x768 and the
		// non-4:3 960x540.
		assertEquals(svga, LiveMakeupUtil.pickPreviewSize(
				new MSize[] {new MSize(320, 240), svga, new MSize(1024, 768), new MSize(960, 540)}));
		assertNull(LiveMakeupUtil.pickPreviewSize(new MSize[] {new MSize(1280, 720)}));
	}
}
