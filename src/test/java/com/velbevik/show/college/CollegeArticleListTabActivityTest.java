package com.velbevik.show.college;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
 * A group's posts as the college home opens them (group id, article flag): the group's tab asks
 * the server for its first page of posts.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeArticleListTabActivityTest {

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
    public void groupTabLoadsItsPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleListTabActivity.class);
        intent.putExtra("extra_college_gid", 206);
        intent.putExtra("extra_article_flag", 2);
        Robolectric.buildActivity(CollegeArticleListTabActivity.class, intent).setup();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (LocalServer.Request r : srv.requests()) {
                    if (r.code == 327 && "206".equals(r.param("gid")) && "10".equals(r.param("pagesize"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(srv.lastRequest(327) != null);
    }
}
