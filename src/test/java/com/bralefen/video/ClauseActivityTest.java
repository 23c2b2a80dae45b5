/*
 * Opens ClauseActivity, checks its title and that its WebView has JavaScript turned off, then
 * closes it from the left side of the title bar.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClauseActivityTest {

	@Test
	public void clausePageShowsTitleAndClosesFromTheLeftTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClauseActivity.class);
		ClauseActivity activity = Robolectric.buildActivity(ClauseActivity.class, intent).setup().get();

		TextView title = (TextView) activity.findViewById(R.id.titlebar_middle);
		assertEquals(activity.getString(R.string.clause_title), title.getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.webview_clause);
		// Robolectric's WebView loads no page, so only its settings can be checked.
		assertFalse(web.getSettings().getJavaScriptEnabled());

		// titlebar_left works as the back control and finishes the page.
		activity.findViewById(R.id.titlebar_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
