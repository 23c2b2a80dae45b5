/*
 * Opens ShareActivity the way an editor does, with action type 1 and a 64×64 bitmap in the
 * application's temp cache, and checks two of its buttons. The campaign test first stores a
 * campaign in the Config singleton and writes its picture to the cache file the screen reads, so
 * the entrance can show without any fetch.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.server.data.ActionUrlInfo;
import com.velbevik.show.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The save-and-share screen as an editor opens it (the picture in the application's temp cache):
 * the campaign entry opens the campaign page inside the screen; the QQ avatar needs the QQ app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static ShareActivity open() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The action type and the cached picture are set on the application before the activity is
        // built, because the screen takes them from there.
        app.setActionType(1);
        app.setTempCache(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class)).setup().get();
    }

    @Test
    public void campaignEntryOpensTheCampaignPage() throws Exception {
        // what the launch prefetch stores: the campaign for the selfie screen and its picture
        ActionUrlInfo info = new ActionUrlInfo();
        info.setPictureurl("http://127.0.0.1:1/files/action.png");
        info.setUrl("http://127.0.0.1:1/web/action");
        info.setForfunctions(Arrays.asList("0"));
        Config.getInstance().storeAction(info);
        Config.getInstance().setActionValid(true);
        // The picture file name is the MD5 of the picture address under Common.SERVER_DIR, and a
        // 32×32 PNG is written there.
        File picture = new File(Common.SERVER_DIR, MD5Utils.getMD5(info.getPictureurl().getBytes()));
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ShareActivity activity = open();
        View entry = activity.findViewById(R.id.promotion_entrance);
        // The entrance is visible only when the stored campaign and its cached picture are found.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promotion_layout).getVisibility());
    }

    @Test
    public void qqAvatarNeedsTheQqApp() {
        ShareActivity activity = open();
        activity.findViewById(R.id.btn_change_head_pic).performClick();
        // The tap only shows the install-required toast, whose text is compared with the string
        // resource.
        assertEquals(activity.getString(R.string.save_change_head_pic_qq_install), ShadowToast.getTextOfLatestToast());
    }
}
