/*
 * Drives the collage editor under Robolectric with two generated photos passed as its
 * selected_item_paths extra, then waits on the main looper until the editor shows its work layout.
 * The tests check cell layout, the template strip, saving, cell taps and the change-photo round
 * trip. Each test builds a fresh activity through open(), which writes the photos into a temporary
 * folder that JUnit deletes afterwards. A local server runs for every test and is stopped after
 * it, and external storage is reported as mounted before any activity starts. The change-photo
 * test also registers a fake MediaStore provider so the album and photo pickers list exactly one
 * picture.
 */
package com.velbevik.show.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.photopicker.PhotoActivity;
import com.velbevik.show.view.ImageViewTouch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import server.LocalServer;

/**
 * The collage editor as the picker opens it with two photos: the default built-in template
 * (cartoon/monkey) is laid out with one cell per photo where the template puts it, the strip
 * lists the built-in templates, and saving hands the picture to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the photo files
     * never outlive the test that wrote them.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalServer srv;

    @Before
    public void setUp() {
        // Started fresh for every test and stopped in tearDown, so the server's state does not
        // carry from one test to the next.
        srv = LocalServer.start();
        // Reported as mounted so any code that checks Environment.getExternalStorageState sees
        // storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /**
     * Writes an all-black PNG of w by h pixels and returns its path, because a new TYPE_INT_RGB
     * image is zero-filled; using the same name twice in one test makes newFile throw.
     */
    private String photo(String name, int w, int h) throws Exception {
        final File file = tmp.newFile(name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private PuzzleActivity open() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        // One landscape photo (400x300) and one portrait photo (300x400), so the cells receive
        // both orientations.
        intent.putExtra("selected_item_paths",
                new String[] { photo("a.png", 400, 300), photo("b.png", 300, 400) });
        // setup() takes the activity through create, start, resume and visible before the polling
        // below begins.
        final PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        // Loading is asynchronous. Each round sleeps 100 ms of real time for background threads,
        // then advances the main looper clock by 500 ms to run posted work, for at most 50 rounds
        // (about 5 s). The loop stops once isBusy is true and the work layout is visible. If that
        // never happens the activity is returned anyway and the assertions fail.
        for (int i = 0; i < 50 && !(activity.isBusy && activity.workLayout.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return activity;
    }

    @Test
    public void photosFillTheCellsOfTheDefaultTemplate() throws Exception {
        final PuzzleActivity activity = open();

        assertEquals(View.VISIBLE, activity.workLayout.getVisibility());
        // There is one cell view for each photo passed in.
        assertEquals(2, activity.puzzleViews.size());
        final ImageViewTouch second = activity.puzzleViews.get(1);
        assertNotNull(second.getDrawable());
        // cartoon/monkey/2: cells at (40,40) and (40,500), 640x420 on the 720x960 canvas
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) second.getLayoutParams();
        // Template coordinates are multiplied by scale and truncated to int; with a scale of 0.5
        // these would expect 20, 250, 320 and 210.
        assertEquals((int) (40 * activity.scale), lp.leftMargin);
        assertEquals((int) (500 * activity.scale), lp.topMargin);
        assertEquals((int) (640 * activity.scale), lp.width);
        assertEquals((int) (420 * activity.scale), lp.height);
        // "more" first, then the four built-in templates, the current one marked
        final View current = activity.templateListLayout.findViewWithTag(1021001);
        assertNotNull(current);
        assertEquals(View.VISIBLE, current.findViewById(R.id.selected_box).getVisibility());
        assertNotNull(activity.templateListLayout.findViewWithTag(1011002));
        assertNotNull(activity.templateListLayout.findViewWithTag(1041001));
    }

    @Test
    public void saveHandsThePictureToShare() throws Exception {
        final PuzzleActivity activity = open();

        activity.findViewById(R.id.save_share).performClick();

        // save_share must start ShareActivity for a result, not with a plain start, or
        // getNextStartedActivityForResult finds nothing.
        final Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("need_auto_save", false));
        // The saved picture travels through the application's temp cache rather than inside the
        // intent.
        assertNotNull(((MyApplication) activity.getApplication()).getTempCache());
    }

    @Test
    public void cellTapsRotationAndRemoveMode() throws Exception {
        final PuzzleActivity activity = open();
        // The listener is built directly on the activity, so taps go through onSingleTap without
        // any touch events.
        final PuzzleTapListener tap = new PuzzleTapListener(activity);
        activity.isFirstIn = false;

        // an index one past the cells is ignored (it used to reach puzzleViews.get)
        tap.onSingleTap(activity.puzzleViews.size());
        assertFalse(activity.popButtons.isShown());
        tap.onSingleTap(0);
        // A tap on a valid cell index shows the pop-up buttons for that cell.
        assertEquals(View.VISIBLE, activity.popButtons.getVisibility());
        // Dimensions are read before rotating and must come back swapped after the rotate click,
        // so a 400x300 bitmap would become 300x400.
        final int width = activity.photoBitmaps[0].getWidth();
        final int height = activity.photoBitmaps[0].getHeight();
        activity.popButtons.findViewById(R.id.rotatePhoto).performClick();
        assertEquals(height, activity.photoBitmaps[0].getWidth());
        assertEquals(width, activity.photoBitmaps[0].getHeight());

        // long press in the strip: every local template but the current one can be removed
        activity.templateListLayout.findViewWithTag(1011002).performLongClick();
        // A long click on an item that is not the current template switches the whole strip into
        // remove mode.
        assertTrue(activity.isRemoveMode);
        assertEquals(View.VISIBLE, activity.templateListLayout.findViewWithTag(1011002)
                .findViewById(R.id.item_remove).getVisibility());
        assertEquals(View.GONE, activity.templateListLayout.findViewWithTag(1021001)
                .findViewById(R.id.item_remove).getVisibility());
        // In remove mode, back only leaves the mode; isFinishing stays false, so the activity is
        // not closed.
        activity.onBackPressed();
        assertFalse(activity.isRemoveMode);
        assertFalse(activity.isFinishing());
    }

    /** The device's pictures as MediaStore answers: one folder ("Camera") with one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * The field is static because Robolectric instantiates the provider itself; the test sets
         * it before registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as successfully loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection, in order, and it holds
            // one row whatever the URI, selection, arguments or sort order.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // DATA gets the photo path and BUCKET_ID gets "1"; every other requested column,
                // the bucket name for instance, gets "Camera".
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path
                        : MediaStore.Images.Media.BUCKET_ID.equals(projection[i]) ? "1" : "Camera";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query carries data; the type and write methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void changePhotoTakesThePickedPictureBack() throws Exception {
        Pictures.path = photo("c.png", 300, 300);
        // Registered under MediaStore.AUTHORITY so the MediaStore URIs the pickers query resolve
        // to Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        final PuzzleActivity activity = open();
        activity.isFirstIn = false;
        new PuzzleTapListener(activity).onSingleTap(0);
        // changePhoto acts on the cell tapped just before, which is cell 0.
        activity.popButtons.findViewById(R.id.changePhoto).performClick();

        // album → folder → picture, each screen started for its result
        final ShadowActivity.IntentForResult toAlbum = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), toAlbum.intent.getComponent().getClassName());
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum.intent).setup().get();
        final AdapterView<?> folders = (AdapterView<?>) album.findViewById(R.id.album_list);
        // The click goes to row 0, the only folder the provider reports.
        folders.performItemClick(null, 0, 0);
        final ShadowActivity.IntentForResult toPhotos = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), toPhotos.intent.getComponent().getClassName());
        final PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, toPhotos.intent).setup().get();
        ((AdapterView<?>) photos.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);

        // the picture goes back (no detection screen) and replaces the photo of the tapped cell
        assertTrue(photos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // Results are delivered by hand, innermost first: the photo screen's result goes to the
        // album, then the album's result goes to the editor.
        shadowOf(album).receiveResult(toPhotos.intent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(activity).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // The editor's own result carries the picked path as element 0 of filenames.
        assertEquals(Pictures.path, shadowOf(activity).getResultIntent().getStringArrayExtra("filenames")[0]);
    }
}
