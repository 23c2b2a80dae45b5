/*
 * Presses the start button of PlayerTestActivity before any surface exists and expects the info
 * view to show the failure text.
 */
package com.media.engine.player.test;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class PlayerTestActivityTest {

	@Test
	public void startBeforeTheSurfaceIsReadyFails() {
		PlayerTestActivity activity = Robolectric.buildActivity(PlayerTestActivity.class).setup().get();

		activity.findViewById(R.id.btn_start).performClick();

		// The leading newline is part of the expected text.
		assertEquals("\nFAILED", ((TextView) activity.findViewById(R.id.info)).getText().toString());
	}
}
