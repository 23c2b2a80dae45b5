/*
 * Opens BlockActivity with KEY_FID and KEY_TYPE extras. One test reports user "v2002" as type "2"
 * and checks what LocalServer records: fid, type, reason text and reporter. The other checks that
 * missing extras or type "3" close the screen with a parameter_invalid toast, while type "1" opens
 * the video form.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BlockActivityTest {

	/**
	 * A null argument leaves that extra out, so a missing extra can be tested.
	 */
	private static BlockActivity open(String fid, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockActivity.class);
		if (fid != null) {
			intent.putExtra(BlockActivity.KEY_FID, fid);
		}
		if (type != null) {
			intent.putExtra(BlockActivity.KEY_TYPE, type);
		}
		return Robolectric.buildActivity(BlockActivity.class, intent).setup().get();
	}

	@Test
	public void aUserIsReportedWithTheChosenReason() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			// The report is filed as the signed-in user v2001.
			BlockActivity activity = open("v2002", "2");
			assertEquals(activity.getString(R.string.block_person),
					((android.widget.TextView) activity.findViewById(R.id.titlebar_middle)).getText().toString());
			ListView list = (ListView) activity.findViewById(R.id.reason_list);
			String[] reasons = activity.getResources().getStringArray(R.array.block_person);
			// One row for each string in R.array.block_person.
			assertEquals(reasons.length, list.getAdapter().getCount());
			// Submit stays disabled until a reason is chosen.
			assertFalse(activity.findViewById(R.id.submit_button).isEnabled());

			// Single choice: checking row 1 leaves row 0 unchecked.
			list.performItemClick(list.getChildAt(1), 1, 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());
			assertFalse(((CheckedTextView) list.getChildAt(0)).isChecked());
			assertTrue(activity.findViewById(R.id.submit_button).isEnabled());

			activity.findViewById(R.id.submit_button).performClick();
			// The screen finishes on submit while the request is still in flight, which is why the
			// reply is awaited afterwards.
			assertTrue(activity.isFinishing());
			AccountTestSupport.awaitReply(srv, "report/add");
			Map<String, String> report = srv.video().reports().get(0);
			assertEquals("v2002", report.get("fid"));
			assertEquals("2", report.get("type"));
			// The reason sent is the text of the chosen row, not its index.
			assertEquals(reasons[1], report.get("reason"));
			assertEquals("v2001", report.get("by"));
			assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
		} finally {
			srv.stop();
		}
	}

	@Test
	public void aRequestWithoutAKnownTypeIsRefused() {
		String invalid = RuntimeEnvironment.getApplication().getString(R.string.parameter_invalid);
		BlockActivity none = open(null, null);
		assertTrue(none.isFinishing());
		assertEquals(invalid, ShadowToast.getTextOfLatestToast());

		// Reset so the next check cannot pass on the toast shown by the first open.
		ShadowToast.reset();
		BlockActivity unknown = open("101", "3");
		assertTrue(unknown.isFinishing());
		assertEquals(invalid, ShadowToast.getTextOfLatestToast());

		// Type "1" is accepted, so the screen stays open with the block_video title.
		BlockActivity video = open("101", "1");
		assertFalse(video.isFinishing());
		assertEquals(video.getString(R.string.block_video),
				((android.widget.TextView) video.findViewById(R.id.titlebar_middle)).getText().toString());
	}
}
