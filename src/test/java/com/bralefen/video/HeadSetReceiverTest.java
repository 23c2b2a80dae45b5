package com.bralefen.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bralefen.base.BaseApplication;
import com.bralefen.utils.HeadSetReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HeadSetReceiverTest {

	private static void plug(Application app, int state) {
		// as the system sends it: state 1 plugged, 0 unplugged, with the headset's name and microphone
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
				.putExtra("state", state).putExtra("name", "h2w").putExtra("microphone", 1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registered as the local video screen registers it: plugging and unplugging a wired headset is tracked. */
	@Test
	public void aWiredHeadsetIsTracked() {
		Application app = RuntimeEnvironment.getApplication();
		HeadSetReceiver receiver = HeadSetReceiver.getInstance(app);
		receiver.register();
		try {
			plug(app, 1);
			assertTrue(HeadSetReceiver.isHeadsetConnected());
			assertTrue(HeadSetReceiver.isHeadsetAvailable());
			plug(app, 0);
			assertFalse(HeadSetReceiver.isHeadsetConnected());
		} finally {
			receiver.unregister();
		}
	}
}
