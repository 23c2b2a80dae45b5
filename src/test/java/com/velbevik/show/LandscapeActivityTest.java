package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbevik.show.widget.LandscapeBottomItem;
import com.velbevik.show.widget.LandscapeFrameItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.LocalServer;

/**
 * The landscape editor as the edit hub opens it for mosaic (edit_type 3): the bar opens in mosaic
 * mode, one mosaic type is chosen at a time, the size bar snaps to its stops, and OK hands the
 * picture back; opened for words, its strips show the bundled word and frame templates.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        settle();
        srv.stop();
    }

    /**
     * Lets the editor's background work end within the test: the asset loaders, the template
     * requests they end with and the thumbnail downloads all post to the main thread, and a post
     * that lands while the next test is being set up runs there without an application.
     */
    private static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < deadline; ) {
            boolean busy = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    busy |= frame.getClassName().matches(
                            "com\\.velbevik\\.show\\.(LoadAssetWordsThread|AssetLoaderThread|widget\\.ImageDownloadThread|server\\.RPCClient).*");
                }
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the view animations of these views to their end (Robolectric draws no frames). */
    private static void endAnimations(View... views) {
        for (View v : views) {
            Animation a = v.getAnimation();
            if (a != null) {
                long now = AnimationUtils.currentAnimationTimeMillis();
                a.getTransformation(now, new Transformation());
                a.getTransformation(now + a.getDuration() + a.getStartOffset() + 1, new Transformation());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LandscapeActivity openMosaic() {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        ((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeActivity.class);
        intent.putExtra("edit_type", 3);
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
        endAnimations(activity.bottomLayout);
        endAnimations(activity.bottomBar);
        return activity;
    }

    private static boolean selected(LinearLayout types, int i) {
        return types.getChildAt(i).findViewById(R.id.selected_box).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mosaicEditHandsThePictureBack() {
        LandscapeActivity activity = openMosaic();

        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        assertEquals(activity.getString(R.string.mosaic),
                ((TextView) activity.bottomBar.findViewById(R.id.bottom_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.bottomBar.findViewById(R.id.mosaic_container).getVisibility());
        assertEquals(View.GONE, activity.bottomBar.findViewById(R.id.filter_container).getVisibility());

        activity.bottomBar.findViewById(R.id.bottom_bar_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = ((MyApplication) activity.getApplication()).getTempCache();
        assertNotNull(result);
        assertEquals(200, result.getWidth());
        assertEquals(150, result.getHeight());
    }

    @Test
    public void mosaicTypesSizeStopsAndReset() {
        LandscapeActivity activity = openMosaic();
        LinearLayout types = (LinearLayout) activity.bottomBar.findViewById(R.id.mosaic_type_scroll);
        assertEquals(7, types.getChildCount());
        assertTrue(selected(types, 0));

        // choosing a type leaves it the only one selected (the first used to stay selected)
        types.getChildAt(3).performClick();
        for (int i = 0; i < types.getChildCount(); i++) {
            assertEquals(i == 3, selected(types, i));
        }
        assertTrue(activity.bottomBar.findViewById(R.id.mosaic_paint).isSelected());

        // erase tab, then the size bar snaps to the stop of its range
        activity.bottomBar.findViewById(R.id.mosaic_clear).performClick();
        assertTrue(activity.bottomBar.findViewById(R.id.mosaic_clear).isSelected());
        assertFalse(activity.bottomBar.findViewById(R.id.mosaic_paint).isSelected());
        SeekBar size = (SeekBar) activity.bottomBar.findViewById(R.id.mosaic_seekbar);
        size.setProgress(60);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(65, size.getProgress());
        size.setProgress(90);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(95, size.getProgress());

        // cancel in the single mosaic edit closes the editor; the first type is selected again
        activity.bottomBar.findViewById(R.id.bottom_bar_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        for (int i = 0; i < types.getChildCount(); i++) {
            assertEquals(i == 0, selected(types, i));
        }
    }

    /**
     * The words editor as the hub opens it (edit_type 2): the screen stores the bundled word and
     * frame templates and their strips show them by their icons (read from the assets).
     */
    @Test
    public void stripsShowTheBundledWordAndFrameTemplates() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeActivity.class);
        intent.putExtra("edit_type", 2);
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
        LinearLayout words = (LinearLayout) activity.bottomBar.findViewById(R.id.word_scroll);
        LinearLayout frames = (LinearLayout) activity.bottomBar.findViewById(R.id.frame_scroll);
        Set<Integer> wordIcons = new HashSet<Integer>(Arrays.asList(0xffff7f50, 0xff6495ed, 0xff9acd32, 0xffda70d6));
        Set<Integer> frameIcons = new HashSet<Integer>(Arrays.asList(0xffcd853f, 0xff4682b4, 0xffbc8f8f));
        for (int t = 0; t < 200 && !(iconColours(words).containsAll(wordIcons) && iconColours(frames).containsAll(frameIcons)); t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(iconColours(words).containsAll(wordIcons));
        assertTrue(iconColours(frames).containsAll(frameIcons));
    }

    private LandscapeActivity openWords() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeActivity.class);
        intent.putExtra("edit_type", 2);
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
        LinearLayout words = (LinearLayout) activity.bottomBar.findViewById(R.id.word_scroll);
        LinearLayout frames = (LinearLayout) activity.bottomBar.findViewById(R.id.frame_scroll);
        for (int t = 0; t < 200 && !(iconColours(words).contains(0xff6495ed) && iconColours(frames).contains(0xff4682b4)); t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The strip's item that shows an icon of this colour. */
    private static View itemOf(LinearLayout strip, int colour) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (Integer.valueOf(colour).equals(iconColour(strip.getChildAt(i)))) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    /** A word and a frame removed from the strips stay away when the editor is opened again. */
    @Test
    public void removedWordAndFrameStayRemoved() throws Exception {
        LandscapeActivity activity = openWords();
        LinearLayout words = (LinearLayout) activity.bottomBar.findViewById(R.id.word_scroll);
        LinearLayout frames = (LinearLayout) activity.bottomBar.findViewById(R.id.frame_scroll);
        ((LandscapeBottomItem) itemOf(words, 0xffff7f50)).getRemoveView().performClick();
        ((LandscapeFrameItem) itemOf(frames, 0xffbc8f8f)).getRemoveView().performClick();

        LandscapeActivity again = openWords();
        Set<Integer> wordIcons = iconColours((LinearLayout) again.bottomBar.findViewById(R.id.word_scroll));
        Set<Integer> frameIcons = iconColours((LinearLayout) again.bottomBar.findViewById(R.id.frame_scroll));
        assertFalse(wordIcons.contains(0xffff7f50));
        assertTrue(wordIcons.contains(0xff6495ed));
        assertFalse(frameIcons.contains(0xffbc8f8f));
        assertTrue(frameIcons.contains(0xff4682b4));
    }

    /** The landscape editor on a red photo, with the bundled frame template13 chosen in its bar. */
    private LandscapeActivity openFrame() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeActivity.class);
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
        activity.findViewById(R.id.frames).performClick();
        endAnimations(activity.bottomLayout);
        endAnimations(activity.bottomBar);
        LinearLayout frames = (LinearLayout) activity.bottomBar.findViewById(R.id.frame_scroll);
        for (int t = 0; t < 200 && itemOf(frames, 0xff4682b4) == null; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        itemOf(frames, 0xff4682b4).performClick();
        for (int t = 0; t < 200 && textOf(activity.frameLayout) == null; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The first text view under root, or null. */
    private static TextView textOf(View root) {
        if (root instanceof TextView) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textOf(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The frame is laid over the photo; the photo shows through its slot (40,40,560,560). */
    @Test
    public void frameLeavesItsPhotoSlotOpen() throws Exception {
        LandscapeActivity activity = openFrame();
        Bitmap frame = null;
        for (int i = 0; frame == null && i < 2; i++) {
            View v = ((ViewGroup) activity.frameLayout.getChildAt(0)).getChildAt(i);
            if (v instanceof ImageView) {
                frame = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            }
        }
        assertEquals(0xff4682b4, frame.getPixel(20, 20));
        assertEquals(0xff4682b4, frame.getPixel(320, 660));
        assertEquals(0, Color.alpha(frame.getPixel(320, 320)));
    }

    @Test
    public void frameWordsDrawInTheirTemplateColour() throws Exception {
        LandscapeActivity activity = openFrame();
        assertEquals(Color.WHITE, textOf(activity.frameLayout).getCurrentTextColor());
    }

    /** The filter-strength bar lies between the "Original" button and the bottom bars, on the main screen and with the filters open. */
    @Test
    public void strengthBarLeavesOriginalAndTheBarsFree() {
        ((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeActivity.class);
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
        assertTrue(activity.contrastButton.getBottom() <= activity.scrollBar.getTop());
        assertTrue(activity.scrollBar.getBottom() <= activity.bottomLayout.getTop());
        activity.findViewById(R.id.filters).performClick();
        endAnimations(activity.bottomLayout);
        endAnimations(activity.bottomBar, activity.workspace);
        View decor = activity.getWindow().getDecorView();
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        View bar = activity.bottomBar.findViewById(R.id.bottom_feature);
        assertTrue(activity.contrastButton.getBottom() <= activity.scrollBar.getTop());
        assertTrue(activity.scrollBar.getBottom() <= bar.getTop());
    }

    /** Back with the text panel open closes the panel only; the editor stays open. */
    @Test
    public void backClosesTheTextPanelOnly() {
        ((MyApplication) RuntimeEnvironment.getApplication()).setTempCache(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeActivity.class);
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, intent).setup().get();
        activity.showTextInput("words");
        activity.onBackPressed();
        assertEquals(View.GONE, activity.textLayout.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** The colours of the icons a strip shows. */
    private static Set<Integer> iconColours(LinearLayout strip) {
        Set<Integer> colours = new HashSet<Integer>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            Integer colour = iconColour(strip.getChildAt(i));
            if (colour != null) {
                colours.add(colour);
            }
        }
        return colours;
    }

    /** The colour of the icon an item of a strip shows, or null. */
    private static Integer iconColour(View item) {
        ImageView icon = item instanceof LandscapeBottomItem ? ((LandscapeBottomItem) item).getFeatureImageVIew()
                : item instanceof LandscapeFrameItem ? ((LandscapeFrameItem) item).getFeatureImageVIew() : null;
        Drawable d = icon == null ? null : icon.getDrawable();
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
        }
        return null;
    }
}
