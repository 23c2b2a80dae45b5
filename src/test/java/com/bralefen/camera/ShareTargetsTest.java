/*
 * Calls the sharing library directly, in the same way the share sheet does. ShareSdk returns the
 * API object for a target, a listener collects each ShareResult, and share() starts the target's
 * activity. The Weibo test builds that activity from the started intent and checks the outcome it
 * reports. The WeChat test only asks whether the target is supported on the test device.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.weibo.WeiboBaseActivity;
import com.qihoo.share.weibo.WeiboShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sharing as the share sheet does it: ShareSdk hands out the target's API, which runs its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class ShareTargetsTest {

    @Test
    public void weiboWebShareWithoutThumbnailReportsFailure() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Final so that the anonymous listener can add to it. Because every callback is recorded,
        // the size check below also shows that the result was reported exactly once.
        final List<ShareResult> results = new ArrayList<>();
        BaseShareAPI api = ShareSdk.getShareAPI(ShareSdk.API_NAME.Weibo, host);
        assertTrue(api instanceof WeiboShareAPI);
        api.setCallBackListener(new ShareCallBackListener() {
            @Override
            public void callback(ShareResult result) {
                results.add(result);
            }
        });
        // Message type 2 with a title and link but no thumbnail; the test expects this combination
        // to fail.
        ShareParam param = new ShareParam();
        param.setMessageType(2);
        param.setTitle("title");
        param.setWebUrl("https://m.alpha.example/v/1");
        api.share(param, host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WeiboBaseActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the screen through create and resume. The assertions right after it show
        // that the callback fires and the screen finishes during that setup, with no looper
        // idling.
        WeiboBaseActivity screen = Robolectric.buildActivity(WeiboBaseActivity.class, started).setup().get();

        assertEquals(1, results.size());
        assertEquals(ShareResult.CODE_FAILED, results.get(0).resultCode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatIsReportedNotInstalled() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both the session and the timeline targets answer false, because the test device has no
        // WeChat app installed.
        assertFalse(ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, host).isSurpport());
        assertFalse(ShareSdk.getShareAPI(ShareSdk.API_NAME.WXTimeLine, host).isSurpport());
    }
}
