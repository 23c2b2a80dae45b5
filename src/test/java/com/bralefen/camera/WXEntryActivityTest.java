/*
 * Checks that WXEntryActivity turns SendMessageToWX responses into ShareResults. It delivers them
 * to the static ShareWidget.globalCallback and then finishes. Each test installs a listener that
 * records results, feeds responses through onResp, and compares result codes and messages. The
 * @After hook resets the static field so that no listener outlives its test.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralefen.camera.wxapi.WXEntryActivity;
import com.bralefen.widget.ShareWidget;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answer to a share reaches the share sheet's callback, and the callback screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class WXEntryActivityTest {

    @After
    public void clear() {
        // globalCallback is static and shared by every test in the process; if it were left set,
        // later responses would land in a finished test's list.
        ShareWidget.globalCallback = null;
    }

    @Test
    public void shareAnswersReachTheShareSheet() {
        final List<ShareResult> results = new ArrayList<>();
        ShareWidget.globalCallback = new ShareCallBackListener() {
            @Override
            public void callback(ShareResult result) {
                results.add(result);
            }
        };
        // Expected mapping, checked below: ERR_OK gives code 0, while user cancel and auth denied
        // both give code 1, and the cancel carries the message "Share canceled".
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        for (int code : codes) {
            // A fresh activity is built for each response, because each one finishes after
            // handling its answer.
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            activity.onResp(resp);
            assertTrue(activity.isFinishing());
        }
        assertEquals(3, results.size());
        assertEquals(0, results.get(0).resultCode);
        assertEquals(1, results.get(1).resultCode);
        assertEquals(1, results.get(2).resultCode);
        assertEquals("Share canceled", results.get(1).resultMsg);
    }

    @Test
    public void aFailedShareReachesTheShareSheet() {
        final List<ShareResult> results = new ArrayList<>();
        ShareWidget.globalCallback = new ShareCallBackListener() {
            @Override
            public void callback(ShareResult result) {
                results.add(result);
            }
        };
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A send failure is also reported as code 1, the same as cancel and denial.
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        activity.onResp(resp);

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).resultCode);
        assertTrue(activity.isFinishing());
    }
}
