package com.qihoo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.qihoo.videoeditor.activities.PhotoSourceChooseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Own cover photo: the gallery is asked for a picture, and the picked file comes back as "file". */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VePhotoChooseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickedPictureIsReturned() throws Exception {
        PhotoSourceChooseActivity a = Robolectric.buildActivity(PhotoSourceChooseActivity.class, new Intent()).setup().get();
        // The pick request is the first intent the activity started for a result during setup.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File photo = tmp.newFile("photo.jpg");
        // receiveResult looks up the request code under which pick.intent was started, so
        // onActivityResult receives that code with RESULT_OK and the photo's file Uri.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("file"));
    }

    /** A gallery whose pictures have no file path in the media store. */
    public static class NoPathGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[] {"_id"}); }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPictureWithoutFilePathIsReportedAsFailed() {
        Robolectric.setupContentProvider(NoPathGallery.class, "gallery.test");
        PhotoSourceChooseActivity a = Robolectric.buildActivity(PhotoSourceChooseActivity.class, new Intent()).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // A successful pick whose Uri leads to no path must still finish the activity, with
        // RESULT_CANCELED.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
