/*
 * Drives the college home screen against a LocalServer that is started for each test and stopped
 * after it, and checks the rows at the top of its pull-to-refresh list. Both tests open the screen
 * through CollegeMainActivityTest.open and take the inner ListView. They build rows straight from
 * its adapter and poll with SmallVideoLayoutTest.waitFor, which idles the main looper between
 * checks, until asynchronous loads land. Each click on a built view is read back through the
 * activity's shadow as the next started Intent, so every performClick is paired with the
 * getNextStartedActivity call that follows it.
 */
package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeHomeViewAdapter;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.college.CollegeMainActivityTest;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.data.SNSIconInfo;
import com.velbevik.show.theards.SnsIconThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The blocks on top of the college home: the banner pager shows the server's banner, the group
 * block lists the hot courses and its icons open what their page type names (the fourth, not
 * sent by the server, keeps its points-store entry, which asks a signed-out user to sign in).
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeHomeBlocksTest {

    /**
     * Set up fresh in setUp and stopped in tearDown, so each test's replies and recorded requests
     * start from a new server.
     */
    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /**
     * True only once the view holds a BitmapDrawable whose bitmap exists; a drawable of another
     * type, or a BitmapDrawable with no bitmap, counts as not loaded yet.
     */
    private static boolean showsPicture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void bannerAndGroupBlockOpenTheirScreens() throws Exception {
        // open starts the activity with this Intent against srv; the list is the refreshable view
        // inside the PullToRefreshListView.
        CollegeMainActivity activity = CollegeMainActivityTest.open(srv,
                new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.college_home_list)).getRefreshableView();
        // Position 0 of the adapter is the banner row; getView is called without a convertView, so
        // the test works on the instance it gets back.
        final CollegeBannerView banner = (CollegeBannerView) list.getAdapter().getView(0, null, list);
        // bannerPager stays null until the banner data arrives, so the test polls before touching
        // the pager.
        SmallVideoLayoutTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banner.bannerPager != null;
            }
        });
        // the one banner fills every page: two pages asking for its picture at once both get it
        final ImageView page = (ImageView) banner.bannerPager.getAdapter().instantiateItem(banner.bannerPager, 0);
        // Pages 0 and 1 are instantiated back to back, before either picture has loaded, so both
        // ask for the same URL at the same time.
        final ImageView next = (ImageView) banner.bannerPager.getAdapter().instantiateItem(banner.bannerPager, 1);
        // The page is tagged with the picture URL it asked for, which is built from the server's
        // base URL.
        assertEquals(srv.getBaseUrl() + "files/college/banner1.png", page.getTag());
        SmallVideoLayoutTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return showsPicture(page) && showsPicture(next);
            }
        });

        // The list's adapter wraps the home adapter together with the header rows, so positions
        // count the headers first.
        ListAdapter adapter = list.getAdapter();
        // getHeaderViewsCount skips however many headers the list has, so this index is the first
        // row of the home adapter, the group block.
        NewCollegeGroupView groups = (NewCollegeGroupView) adapter.getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, groups.findViewById(R.id.layout_topic).getVisibility());
        TextView firstTopic = (TextView) groups.findViewById(R.id.tv_hot_topic0);
        assertEquals("Five-minute morning makeup", firstTopic.getText().toString());
        assertEquals("Evening smoky eyes", ((TextView) groups.findViewById(R.id.tv_hot_topic1)).getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        // A topic click opens the article section screen with the course id c101 as its
        // college_cid extra.
        firstTopic.performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(CollegeArticleSectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c101", started.getStringExtra("college_cid"));

        // server icons: c1 an article list, c2 a course, c3 a web page
        groups.findViewById(R.id.img_group0).performClick();
        started = shadow.getNextStartedActivity();
        assertEquals(CollegeArticleSectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("college_cid"));
        // The third icon's page type leads to the web screen, with a URL under the server's
        // web/sns path.
        groups.findViewById(R.id.img_group2).performClick();
        started = shadow.getNextStartedActivity();
        assertEquals(CollegeWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(srv.getBaseUrl() + "web/sns/3", started.getStringExtra("url"));
        // The expected class is the login screen, so this test relies on no user having been saved
        // before it runs.
        groups.findViewById(R.id.img_group3).performClick();
        started = shadow.getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGroupListLongerThanTheFourIconsFillsTheFour() throws Exception {
        CollegeMainActivity activity = CollegeMainActivityTest.open(srv,
                new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.college_home_list)).getRefreshableView();
        // The group row is built first, and the test waits for a non-empty first topic title, so
        // the server's own group list has been applied before it is replaced below.
        final NewCollegeGroupView groups = (NewCollegeGroupView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        SmallVideoLayoutTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) groups.findViewById(R.id.tv_hot_topic0)).getText().length() > 0;
            }
        });

        // a courses reply naming five groups, as CollegeLectureCoursesTask hands it on
        List<SNSIconInfo> icons = new ArrayList<SNSIconInfo>();
        // Five entries, c1 to c5, all of the open-URL page type, each pointing at web/sns/
        // followed by its number.
        for (int i = 1; i <= 5; i++) {
            SNSIconInfo icon = new SNSIconInfo();
            icon.setCid("c" + i);
            icon.setPagetype(SnsIconThread.TYPE_OPEN_URL);
            icon.setUrl(srv.getBaseUrl() + "web/sns/" + i);
            icons.add(icon);
        }
        ((CollegeHomeViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).setGroupList(icons);

        // The fourth icon, which the server's reply left to the points-store entry, now carries
        // the fourth list entry, so its click opens web/sns/4.
        groups.findViewById(R.id.img_group3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(srv.getBaseUrl() + "web/sns/4", started.getStringExtra("url"));
    }
}
