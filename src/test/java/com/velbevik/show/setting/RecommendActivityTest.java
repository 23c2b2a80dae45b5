/*
 * Checks the share buttons of the recommend screen. With saved qzone sign-in data, the share
 * screen is started for a result that carries the cover image written to a known path; with no
 * saved sign-in for weixin or sina, nothing is started. Sign-in data is saved through
 * ShareDataManager before the screen opens, and Share's cached instance is cleared before each
 * test.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    /** Share keeps the first Application it is given; each Robolectric test has a new one. */
    @Before
    public void forgetShare() throws Exception {
        // getDeclaredField reaches the private static field; if it is renamed,
        // NoSuchFieldException fails every test in this class before it runs.
        java.lang.reflect.Field instance = Share.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
    }

    private static RecommendActivity open() {
        return Robolectric.buildActivity(RecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)).setup().get();
    }

    @Test
    public void signedInQzoneOpensTheShareScreenWithTheSavedCover() {
        // Robolectric reports no external storage unless told; the cover is saved there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle auth = new Bundle();
        auth.putString("token", "t-2");
        auth.putString("user", "Mia");
        // Saved before the screen is created, so qzone counts as signed in when the button is
        // clicked.
        new ShareDataManager(RuntimeEnvironment.getApplication()).saveAuthInfo("qzone", auth);
        RecommendActivity activity = open();

        activity.findViewById(R.id.recommend_qzone).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareTo.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("qzone", started.intent.getStringExtra("tag"));
        assertTrue(started.intent.getBooleanExtra("is_from_recommend", false));
        assertEquals(Common.RECOMMEND_LARGE_PATH, started.intent.getStringExtra("coverpath"));
        // The path in the intent must point at a file that was actually written, not just name
        // one.
        assertTrue(new File(Common.RECOMMEND_LARGE_PATH).length() > 0);
        assertEquals(274, started.requestCode);
    }

    @Test
    public void withoutWeixinOrSinaSignInNothingIsShared() {
        RecommendActivity activity = open();

        activity.findViewById(R.id.recommend_weixin).performClick();
        // The weixin click ends in the toast from save_share_weixin_install.
        assertEquals(activity.getString(R.string.save_share_weixin_install), ShadowToast.getTextOfLatestToast());

        // the Weibo sign-in stand-in signs nobody in; the share screen is not opened
        activity.findViewById(R.id.recommend_sina).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
