/*
 * Robolectric tests drive LocalVideoPreviewActivity with the intents the recorder would send, and
 * copy a real MP4 clip into the cache directory so that saving, muxing and sharing run on actual
 * files. Most tests start a video preview with two clip paths, then poll the main looper until the
 * saving overlay is hidden, because the save ends only after real time has passed. Music and
 * editor answers are fed back with receiveResult. The sharing tests click a target in the share
 * sheet's RecyclerView and wait for a Weibo activity to start while a LocalServer answers the
 * network calls.
 */
package com.bralefen.effvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.app.Activity;
import android.app.Dialog;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraMusicMainActivity;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.widget.SharePopup;
import com.bralefen.widget.ShareType;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.weibo.WeiboBaseActivity;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import server.LocalServer;

/** The result preview after recording or taking a photo: it shows the result and saves it (auto-save is on). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PreviewActivityTest {

    /**
     * Copies the clip into the cache directory under the given name and returns the copy; a second
     * call with the same name writes over the first file, so each test's "rec.mp4" is a fresh file
     * at the same path.
     */
    private static File copyClip(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // the real clip, read from the sources (the build filters test resources)
        InputStream in = new FileInputStream(new File(System.getProperty("basedir", "."), "src/test/resources/com/qihoo/media/clip.mp4"));
        // The output stream creates or truncates the target, and the loop writes only the n bytes
        // each read returned, so the copy has exactly the clip's length, which later tests compare
        // against.
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return file;
    }

    /**
     * Polls at most 100 times with a 100 ms sleep, about 10 seconds, and idles the main looper
     * each round so results posted back to the UI run. It returns as soon as savingLayout is no
     * longer VISIBLE, and returns silently at the limit, which leaves a save that never ended to
     * be caught by the caller's assertions.
     */
    private static void waitForSave(LocalVideoPreviewActivity preview) throws InterruptedException {
        for (int i = 0; i < 100 && preview.savingLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // as LocalVideoFragment.openVideoPreview sends it; auto-save saves the recording at once
    private static LocalVideoPreviewActivity startVideoPreview(File video) throws Exception {
        // A second, separate copy named rec_low.mp4 is sent as the second path; sharablePreview
        // registers a cover frame under this name as well.
        File low = copyClip("rec_low.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPreviewActivity.class);
        intent.putExtra("key_type", "type_video");
        intent.putStringArrayListExtra("pathlist", new ArrayList<>(Arrays.asList(video.getPath(), low.getPath())));
        intent.putExtra("record_time", 3);
        intent.putExtra("offset_y", 0);
        intent.putExtra("key_keep_light", true);
        intent.putExtra("key_is_game", false);
        // setup() carries the activity through create, start and resume, and auto-save starts from
        // there, so waitForSave must come before any check of outputPath.
        LocalVideoPreviewActivity preview = Robolectric.buildActivity(LocalVideoPreviewActivity.class, intent).setup().get();
        waitForSave(preview);
        return preview;
    }

    @Test
    public void aRecordingWithoutFilesClosesThePreview() {
        // Only create() is run here: with an empty pathlist the activity is expected to be
        // finishing already when onCreate returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPreviewActivity.class);
        intent.putExtra("key_type", "type_video");
        intent.putStringArrayListExtra("pathlist", new ArrayList<String>());
        LocalVideoPreviewActivity preview = Robolectric.buildActivity(LocalVideoPreviewActivity.class, intent).create().get();

        assertTrue(preview.isFinishing());
    }

    @Test
    public void recordedVideoIsSavedAndTheSoundCanBeTurnedOff() throws Exception {
        File video = copyClip("rec.mp4");
        LocalVideoPreviewActivity preview = startVideoPreview(video);

        // the recording plays
        assertEquals(video.getPath(), shadowOf(preview.videoView).getVideoPath());
        // ShadowVideoView records the path it was given and its last state, so these checks show
        // that playback was started on the recording itself.
        assertEquals(ShadowVideoView.START, shadowOf(preview.videoView).getCurrentVideoState());

        File saved = new File(preview.outputPath);
        assertTrue(saved.getPath(), saved.isFile());
        // With no music picked, the saved file has the recording's exact length; the music test
        // below checks the opposite to show muxing took place.
        assertEquals(video.length(), saved.length());
        assertEquals(preview.getString(R.string.photo_saved), ((TextView) preview.findViewById(R.id.tv_save)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.rl_video_bar).getVisibility());
        assertEquals("00:00", ((TextView) preview.findViewById(R.id.text_time)).getText().toString());

        // The sound button shows the sound_hint text, and after one click from the default state
        // that text is original_volume_off.
        preview.findViewById(R.id.btn_sound).performClick();
        TextView hint = (TextView) preview.findViewById(R.id.sound_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(preview.getString(R.string.original_volume_off), hint.getText().toString());
    }

    @Test
    public void pickedMusicIsMuxedIntoTheSavedVideoAndTheEditedClipComesBack() throws Exception {
        File video = copyClip("rec.mp4");
        LocalVideoPreviewActivity preview = startVideoPreview(video);
        // Kept so the test can prove that saving with music writes a new file instead of
        // overwriting this one.
        String firstSave = preview.outputPath;
        Thread.sleep(1100); // output names are made per second

        // the music picker answers request 1004 with the song's path
        preview.findViewById(R.id.btn_music).performClick();
        // The click starts the music picker for a result; its intent is needed so receiveResult
        // can route the answer back to the preview.
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(CameraMusicMainActivity.class.getName(), picker.intent.getComponent().getClassName());
        File music = copyClip("song.mp4");
        // The song is another copy of the clip; the shadow extractor is told that its path holds
        // one mono AAC track at 44100 Hz with no sample bytes, so the activity finds an audio
        // track in it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[0]);
        Intent answer = new Intent().putExtra("key_mix_music_path", music.getPath());
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_OK, answer);
        // After music is picked, the save label goes back to photo_to_save, so the mixed video
        // must be saved by clicking btn_save.
        assertEquals(preview.getString(R.string.photo_to_save), ((TextView) preview.findViewById(R.id.tv_save)).getText().toString());

        preview.findViewById(R.id.btn_save).performClick();
        waitForSave(preview);
        File saved = new File(preview.outputPath);
        // The second save has a new name, which is why the test slept for 1100 ms; its file parses
        // as an MP4 with two tracks and a length that differs from the plain recording.
        assertTrue(!firstSave.equals(preview.outputPath) && saved.isFile());
        Movie muxed = MovieCreator.build(saved.getPath());
        assertEquals(2, muxed.getTracks().size());
        assertTrue(saved.length() != video.length());

        // editing: the sound is mixed first, then the editor gets the mixed clip
        preview.findViewById(R.id.btn_crop).performClick();
        // Mixing the sound before the editor opens takes real time, so this loop polls for the
        // started activity up to 100 times at 100 ms.
        ShadowActivity.IntentForResult editor = null;
        for (int i = 0; i < 100 && editor == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            editor = shadowOf(preview).getNextStartedActivityForResult();
        }
        assertNotNull(editor);
        assertEquals(1111, editor.requestCode);
        // The editor receives the recording path with "_vue.mp4" added, the mixed clip, and not
        // the raw recording.
        assertEquals(video.getPath() + "_vue.mp4", editor.intent.getStringExtra("video_file"));

        // Sleeps again so the edited result is saved under a new per-second name instead of the
        // name of the last save.
        Thread.sleep(1100);
        File edited = copyClip("edited.mp4");
        shadowOf(preview).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("video_path", edited.getPath()));
        waitForSave(preview);
        // The edited clip is saved as it came back: its copy has the same length as the file the
        // editor returned.
        assertEquals(edited.length(), new File(preview.outputPath).length());
    }

    @Test
    public void shareOpensTheShareSheet() throws Exception {
        LocalVideoPreviewActivity preview = startVideoPreview(copyClip("rec.mp4"));
        preview.findViewById(R.id.btn_share).performClick();
        // The share button opens a SharePopup dialog that holds the rv_share list of targets.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SharePopup);
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.rv_share));
    }

    // the preview of a recording whose cover (a frame of the clip) can be shared
    private static LocalVideoPreviewActivity sharablePreview() throws Exception {
        // Registers a 72 by 128 frame at time 5 for both clip paths so a cover can be taken from
        // either file; the data source is keyed by path, so the files need not exist yet.
        for (String name : Arrays.asList("rec.mp4", "rec_low.mp4")) {
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(
                    new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath()), 5L,
                    Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        }
        return startVideoPreview(copyClip("rec.mp4"));
    }

    // Share, then the target with this label in the sheet
    private static void share(LocalVideoPreviewActivity preview, int label) {
        preview.findViewById(R.id.btn_share).performClick();
        RecyclerView targets = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        RecyclerView.Adapter adapter = targets.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item is bound on a fresh holder from the adapter instead of being read from
            // laid-out children, so the lookup does not depend on layout. Every item whose
            // tv_share_name equals the label is clicked, and when none matches nothing happens.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(targets, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = (TextView) holder.itemView.findViewById(R.id.tv_share_name);
            if (preview.getString(label).equals(name.getText().toString())) {
                holder.itemView.performClick();
            }
        }
    }

    /**
     * Polls 300 times at 50 ms, about 15 seconds. getNextStartedActivity removes each intent it
     * returns, so starts that are not the Weibo activity are skipped. The ShareParam is taken from
     * the EXTRA_PARAM_NAME extra of the first Weibo intent.
     */
    private static ShareParam awaitWeibo(LocalVideoPreviewActivity preview) throws Exception {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(preview).getNextStartedActivity();
            if (next != null && WeiboBaseActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);
            }
        }
        throw new AssertionError("Weibo did not open");
    }

    // native graphics: a recycled bitmap can't be compressed, as on a phone
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weiboInTheShareSheetUploadsTheVideoThenSharesItsPage() throws Exception {
        // The server is started before the preview and stopped in finally, so a failed assertion
        // does not leave it running for the next test.
        LocalServer srv = LocalServer.start();
        try {
            LocalVideoPreviewActivity preview = sharablePreview();
            share(preview, R.string.share_type_wb);
            ShareParam param = awaitWeibo(preview);
            // Before publishing, the shared link is built on tokenInfo.playurl and ends with
            // from=wb; the title is the app name and the thumbnail bytes come from the registered
            // cover frame.
            assertTrue(param.getWebUrl(), param.getWebUrl().startsWith(preview.tokenInfo.playurl));
            assertTrue(param.getWebUrl().endsWith("from=wb"));
            assertEquals(preview.getString(R.string.app_name), param.getTitle());
            assertTrue(param.getThumbData().length > 0);
        } finally {
            srv.stop();
        }
    }

    @Test
    public void afterPublishingWeiboSharesThePublishedPage() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            // Signed in as v2001 so that the "time" share target can publish; the loop then waits
            // up to 200 rounds of 50 ms until shareItems holds ShareType.time.
            UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
            LocalVideoPreviewActivity preview = sharablePreview();
            share(preview, R.string.share_type_time);
            for (int i = 0; i < 200 && !preview.shareItems.contains(ShareType.time); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            share(preview, R.string.share_type_wb);
            // Once the video is published, the Weibo link changes from playurl to exactly
            // tokenInfo.pageurl followed by "?from=wb".
            assertEquals(preview.tokenInfo.pageurl + "?from=wb", awaitWeibo(preview).getWebUrl());
        } finally {
            srv.stop();
        }
    }

    @Test
    public void takenPhotoIsSavedToTheCameraFolder() throws Exception {
        // Writes a 30 by 40 JPEG at quality 90 into the cache directory, the file the camera would
        // hand over.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.jpg");
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // as LocalVideoFragment.openPhotoPreview sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPreviewActivity.class);
        intent.putExtra("key_type", "type_photo");
        intent.putExtra("key_photo_path", photo.getPath());
        intent.putExtra("key_keep_light", true);
        intent.putExtra("key_is_game", false);
        intent.putExtra("offset_y", 0);
        intent.putExtra("degree", 0);
        LocalVideoPreviewActivity preview = Robolectric.buildActivity(LocalVideoPreviewActivity.class, intent).setup().get();
        waitForSave(preview);

        // The photo is saved as an exact copy: savedPhotoPath is set, its file has the same length
        // as the source, and the saving overlay is GONE.
        assertNotNull(preview.savedPhotoPath);
        File saved = new File(preview.savedPhotoPath);
        assertTrue(saved.isFile());
        assertEquals(photo.length(), saved.length());
        assertEquals(View.GONE, preview.savingLayout.getVisibility());
        // a photo has no sound, music or editing
        assertEquals(View.GONE, preview.findViewById(R.id.music_icon_container).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.btn_crop).getVisibility());
    }
}
