/*
 * Opens the web course screen with a course id, ctype 100 and a page URL on the local server. The
 * tests check the title, the course fetch, and the share and favorite buttons. The server runs
 * around each test and no user is signed in, which is why favorite leads to the login screen.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * A web course as the home list opens it (cid, ctype 100, url): the page is shown under the
 * college title and the course behind it is fetched for sharing and favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeWebActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void webCourseLoadsItsCourse() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeWebActivity.class);
        intent.putExtra("college_cid", "c104");
        intent.putExtra("extra_college_ctype", 100);
        // The page URL points at the course on the local server.
        intent.putExtra("url", srv.getBaseUrl() + "files/college/c104");
        final CollegeWebActivity activity = Robolectric.buildActivity(CollegeWebActivity.class, intent).setup().get();
        // The title is the college name and is already set after setup, without waiting for the
        // server.
        assertEquals(activity.getString(R.string.college_name),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The course is fetched with request 339, with cid c104 and preid -1.
        assertTrue(srv.awaitRequest(339, 5000));
        assertEquals("c104", srv.lastRequest(339).param("cid"));
        assertEquals("-1", srv.lastRequest(339).param("preid"));
        // courseInfo is set when the reply arrives off the test thread, so the test polls for it.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.courseInfo != null;
            }
        });
        assertEquals("Spring trends", activity.courseInfo.getCourseDetailInfo().getTitle());
    }

    @Test
    public void shareOpensThePanelAndFavoriteAsksForSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeWebActivity.class);
        intent.putExtra("college_cid", "c104");
        intent.putExtra("extra_college_ctype", 100);
        intent.putExtra("url", srv.getBaseUrl() + "files/college/c104");
        CollegeWebActivity activity = Robolectric.buildActivity(CollegeWebActivity.class, intent).setup().get();

        View share = activity.findViewById(R.id.action_share_layout);
        assertShown(share);
        // The share panel is hidden until share is tapped and is shown right after the tap, with
        // no waiting.
        assertTrue(!activity.shareView.findViewById(R.id.course_share_layout).isShown());
        share.performClick();
        assertTrue(activity.shareView.findViewById(R.id.course_share_layout).isShown());

        View favorite = activity.findViewById(R.id.action_favorite_layout);
        assertShown(favorite);
        // With no one signed in, favorite opens login and passes the course id along.
        favorite.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c104", started.getStringExtra("college_cid"));
    }
}
