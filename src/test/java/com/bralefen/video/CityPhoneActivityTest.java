/*
 * Opens CityPhoneActivity, waits for its countries request to LocalServer, and checks the list,
 * the search filter, and the SortModel passed back under "model" once an entry is tapped.
 */
package com.bralefen.video;

import static com.bralefen.video.AccountTestSupport.awaitCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bralefen.base.BaseApplication;
import com.bralefen.video.model.SortModel;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CityPhoneActivityTest {

	@Test
	public void theServersCountriesAreListedAndThePickedCodeComesBack() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			// as the sign-in screens send it (startActivityForResult, request code 1)
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityPhoneActivity.class);
			CityPhoneActivity activity = Robolectric.buildActivity(CityPhoneActivity.class, intent).setup().get();
			// Waits up to 5 s for the first request, then for its answer to be handled on the main
			// thread.
			awaitCalls(srv, "user/getCountriesAndRegions", 1);

			ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
			// The server's list gives 8 entries.
			assertEquals(8, list.getAdapter().getCount());

			// the search box narrows the list
			((EditText) activity.findViewById(R.id.et_search)).setText("Japan");
			// The count is read right after setText, with no idling, and must already be the
			// single match.
			assertEquals(1, list.getAdapter().getCount());

			// After filtering, position 0 is the only entry left, Japan.
			list.performItemClick(null, 0, 0);
			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			SortModel picked = (SortModel) shadowOf(activity).getResultIntent().getSerializableExtra("model");
			assertEquals("Japan", picked.getName());
			// The code comes back with its "+" sign.
			assertEquals("+81", picked.getCode());
		} finally {
			srv.stop();
		}
	}
}
