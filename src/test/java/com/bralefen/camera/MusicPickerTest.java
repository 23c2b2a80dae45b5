/*
 * Runs the music picker against a local test server and against an address nothing answers. The
 * first test opens the picker the way a caller does for a result, waits for the category and song
 * list calls, lays out the list so its rows exist, taps use on the first song and waits for the
 * picker to finish with the saved audio file's path. The second test points the client at a closed
 * port and waits for the network-error tip with a click handler for retry.
 */
package com.bralefen.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraMusicMainActivity;
import com.bralefen.video.AccountTestSupport;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.LocalServer;

/** The music picker as the result preview opens it: categories and songs from the server; "use" answers the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MusicPickerTest {

    /**
     * A RecyclerView creates no rows until it is measured and laid out; a fixed 480 by 1600 size
     * gives it room for the rows the test looks up.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; returns null when none matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsCategoriesAndSongsAndReturnsThePickedAudio() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CameraMusicMainActivity.start(caller, null, "INTENT_VALUE_START_FROM_LOCALVIDEO_PREVIEW");
            // start() launches for a result; the intent it sent is taken from the caller and used
            // to build the picker.
            Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
            ActivityController<CameraMusicMainActivity> controller =
                    Robolectric.buildActivity(CameraMusicMainActivity.class, intent).setup();
            CameraMusicMainActivity picker = controller.get();
            assertTrue(srv.video().awaitCall("xja/music/cate", 5000));
            // The category call is awaited first, then the reply to the song list, so the list is
            // filled before it is laid out.
            AccountTestSupport.awaitReply(srv, "xja/music/list");

            RecyclerView list = (RecyclerView) picker.findViewById(R.id.music_recycler_view);
            layout(list);
            assertNotNull(findText(list, "Rock"));
            View firstSong = findText(list, "Pop song 1");
            assertNotNull(firstSong);
            assertEquals(View.GONE, picker.findViewById(R.id.music_tip_layout).getVisibility());

            // The song title's parent is taken as the row, and that row's use button is clicked.
            View row = (View) firstSong.getParent();
            row.findViewById(R.id.tv_music_use).performClick();
            // Waits up to 50 rounds of 100 ms, about five seconds, draining the main looper each
            // time so posted results can run, until the picker finishes.
            for (int i = 0; i < 50 && !picker.isFinishing(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowActivity shadow = shadowOf(picker);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            String path = shadow.getResultIntent().getStringExtra("key_mix_music_path");
            assertTrue(new File(path).length() > 0);
            // The same path is returned under two extra keys.
            assertEquals(path, shadow.getResultIntent().getStringExtra("INTENT_VALUE_AUDIO_PATH"));
        } finally {
            srv.stop();
        }
    }

    @Test
    public void unreachableServerShowsTheRetryTip() throws Exception {
        // Port 1 on the local host is expected to refuse connections, so every request fails
        // quickly.
        com.velbevik.show.server.ServerConfig.setBaseUrl("http://127.0.0.1:1/");
        try {
            CameraMusicMainActivity picker = Robolectric.buildActivity(CameraMusicMainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CameraMusicMainActivity.class)).setup().get();
            TextView tip = (TextView) picker.findViewById(R.id.tv_music_tip);
            for (int i = 0; i < 50 && picker.findViewById(R.id.music_tip_layout).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, picker.findViewById(R.id.music_tip_layout).getVisibility());
            assertEquals(picker.getString(R.string.music_tip_network_error), tip.getText().toString());
            // The tip carries a click listener, which is how the user retries.
            assertTrue(tip.hasOnClickListeners());
        } finally {
            com.velbevik.show.server.ServerConfig.setBaseUrl(null);
        }
    }
}
