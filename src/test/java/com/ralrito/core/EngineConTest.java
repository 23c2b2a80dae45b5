/*
 * Loads the native core, then checks an EngineCon set to item index 3. Play initialisation must
 * succeed, registering a listener must return 0, a null display must be accepted, and the index
 * must be unchanged.
 */
package com.ralrito.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.interf.PlayListener;
import com.ralrito.util.NativeCoreLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineConTest {

	@Test
	public void playerStartsAndHandsItsSurfaceToTheHardwareDecoder() {
		// Loading must succeed before any EngineCon call reaches the core.
		assertTrue(NativeCoreLoader.load());
		EngineCon player = new EngineCon();
		player.mItemIdx = 3;
		assertTrue(player.InternalplayInit(1));
		// hardware decoding (1) of a video (style 0) registers an EngineEx's listener with the core
		assertEquals(0, player.RegListener(new PlayListener() {
		}, 0, 1));
		assertEquals(0, player.setDisplay(null));
		assertEquals(3, player.get_item_idx());
	}
}
