/*
 * Opens MainActivity on tab "1" and drives its LocalVideoFragment: camera, record button, filter
 * bar, sticker panel, background music, game sounds and microphone capture. Each test builds the
 * activity, finds the fragment with openCameraTab, and acts on views or on fragment fields read
 * directly or by reflection. The camera control and the recorder are process-wide singletons. For
 * that reason @Before releases the camera and registers a front camera and free storage, and
 * @After stops microphone capture. Recording tests mix Thread.sleep with looper idling, because
 * the record button measures holds in real time while its callbacks run on the simulated main
 * looper.
 */
package com.bralefen.effvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.SoundPool;
import android.media.MediaFormat;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseApplication;
import com.bralefen.common.PrefStore;
import com.bralefen.effvideo.camera.CameraControl;
import com.bralefen.utils.SoundPoolUtils;
import com.bralefen.views.RecordView;
import com.qihoo.recorder.VideoControl;
import com.velbevik.show.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;

/** The effects camera as the main screen's Camera tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalVideoCameraTest {

    @Before
    public void oneFrontCameraAndFreeSpace() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        // about 400 MB free: enough to record
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 100000, 100000, 100000);
        // the camera is one per process: each test starts as a new process would
        CameraControl.releaseInstance();
    }

    @After
    public void stopTheMicrophone() {
        // the recorder is one per process: its capture, started by the camera page, outlives the test
        VideoControl.getInstance().stopCapAudio();
    }

    /**
     * Advances simulated time by 1.5 s so the tab's fragments are attached, then scans the
     * activity's support fragment manager. Only top-level fragments are searched. The test fails
     * with an AssertionError if no LocalVideoFragment is there.
     */
    private static LocalVideoFragment openCameraTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalVideoFragment) {
                return (LocalVideoFragment) f;
            }
        }
        throw new AssertionError("no camera page");
    }

    /**
     * Every event has down time and event time 0 and lands at (10, 10) inside the button, so hold
     * length cannot come from event times; the real sleeps supply it.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0L, 0L, action, 10f, 10f, 0);
    }

    @Test
    public void holdingTheButtonRecordsASegmentAndAFilterCanBeChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_open_tab", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        LocalVideoFragment camera = openCameraTab(main);

        // the camera is open and its control layer is shown over it
        assertTrue(camera.cameraControl.isOpened());
        RecordView record = (RecordView) main.findViewById(R.id.btn_record);
        assertNotNull(record);
        assertTrue(record.isShown());
        assertEquals(main.getString(R.string.long_press_2_record_mv),
                ((TextView) main.findViewById(R.id.record_text_tip)).getText().toString());

        // filters: the bar opens from the top bar, a tap on one hands it to the camera and keeps it
        main.findViewById(R.id.img_filter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, main.findViewById(R.id.popFilterGroup).getVisibility());
        RecyclerView filters = (RecyclerView) main.findViewById(R.id.filter_list_view);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is measured and laid out at 1080×200 first, which binds position 3.
        filters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1080, 200);
        // The fourth filter, named "Vivid" with id "filter3", becomes the fragment's currentFace
        // and is stored in PrefStore under last_filter_id.
        filters.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Vivid", camera.currentFace.name);
        assertEquals("filter3", PrefStore.getString("last_filter_id", ""));

        // holding the record button records a segment
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // the button times the hold with the wall clock
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A MOVE with the finger still down follows the wait; the assertions below expect
        // recording to be running after it.
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(record.isRecording());
        // One hold gives one segment, kept in the fragment's videoPaths under an .mp4 file name.
        assertEquals(1, camera.videoPaths.size());
        assertTrue(camera.videoPaths.get(0).endsWith(".mp4"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.record_progress).getVisibility());

        // lifting the finger ends it
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // 300 ms of simulated time lets any work queued by the UP event run before isRecording is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(record.isRecording());
    }

    /**
     * Holds the button for 250 ms of real time plus `millis` more, idling the looper after each
     * step, then lifts and idles 300 ms; with 1800 that is about 2.05 s of real hold per call.
     */
    private static void hold(RecordView record, long millis) throws InterruptedException {
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        Thread.sleep(250); // the button times the hold with the wall clock
        shadowOf(Looper.getMainLooper()).idle();
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void twoHoldsKeepTwoSegments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_open_tab", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        LocalVideoFragment camera = openCameraTab(main);
        RecordView record = (RecordView) main.findViewById(R.id.btn_record);

        hold(record, 1800);
        hold(record, 1800);
        // Each hold adds one entry to videoPaths, so two holds give two.
        assertEquals(2, camera.videoPaths.size());
        // both held past the least length (1.5 s): both are kept
        assertTrue(camera.controlFragment.recordedSeconds >= 30);
    }

    @Test
    public void theMicrophoneIsHeardAgainAfterItsCaptureEndedByItself() throws Exception {
        VideoControl control = VideoControl.getInstance();
        // Stops any capture left running by an earlier test, so the first startCapAudio below
        // begins from a stopped recorder.
        control.stopCapAudio();
        // the first capture's read fails, and its thread ends by itself
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // An error from every read makes the first capture's reading fail at once.
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        Thread.sleep(100);
        control.startCapAudio();
        // 300 ms gives the failing capture thread time to end on its own before the source is
        // swapped.
        Thread.sleep(300);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Every sample is set to 8000, which gives a steady non-zero level for
                // getVoiceValue to report.
                java.util.Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 8000);
                return sizeInShorts;
            }
        });
        // No stopCapAudio was called after the first start, so this start must open a new capture
        // even though the old one ended by itself.
        control.startCapAudio();
        // Polls at most 100 times at 10 ms, about one second, for the voice level to move off
        // zero.
        for (int i = 0; i < 100 && control.getVoiceValue() == 0f; i++) {
            Thread.sleep(10);
        }
        float heard = control.getVoiceValue();
        // The level is read and capture stopped before the assertion, so the microphone is
        // released even when the check fails.
        control.stopCapAudio();
        assertTrue(heard > 0.2f);
    }

    @Test
    public void anEmptyStickerListSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_open_tab", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        openCameraTab(main);

        main.findViewById(R.id.btn_faceu).performClick();
        // 400 ms of simulated time lets the sticker panel finish opening before its views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View panel = main.findViewById(R.id.faceu_view);
        TextView empty = (TextView) panel.findViewById(R.id.faceu_tab_empty);
        // nothing used yet: the recent tab is empty and says so
        ((android.view.ViewGroup) panel.findViewById(R.id.faceu_tab_titles)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.tab_empty_faceu), empty.getText().toString());
        // the tab of all stickers does not
        ((android.view.ViewGroup) panel.findViewById(R.id.faceu_tab_titles)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aRecordedSegmentIsWrittenToTheFileThePreviewGets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_open_tab", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final LocalVideoFragment camera = openCameraTab(main);
        // For a 640×480 preview this is 640 × 480 × 3 / 2 = 460800 bytes; the frames fed below and
        // the encoder's buffers all use this size.
        int frameSize = camera.cameraControl.getPreviewWidth() * camera.cameraControl.getPreviewHeight() * 3 / 2;
        // the device's H.264 encoder: its output stands for the frame it was given
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(frameSize, frameSize,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }
                }));
        // the view's surface comes, then the camera's frames: the picture and its preview bytes
        camera.glView.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The Camera object is read from CameraControl's private field "camera" so that its shadow
        // can deliver preview frames.
        Camera device = ReflectionHelpers.getField(camera.cameraControl, "camera");
        byte[] frame = new byte[frameSize];

        // a segment held past its least length (1.5 s), frames coming all along
        RecordView record = (RecordView) main.findViewById(R.id.btn_record);
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(record.isRecording());
        // 20 rounds of 100 ms real sleep plus 100 ms simulated time, about 2 s, pass the 1.5 s
        // least length. Each round signals a new texture frame and delivers one preview buffer.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            camera.glView.onFrameAvailable(null);
            shadowOf(device).invokePreviewCallback(frame);
        }
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Tapping done is what leads to the preview screen awaited below.
        main.findViewById(R.id.ic_done).performClick();

        Intent preview = null;
        // Up to 100 rounds of 50 ms, about 5 s, stopping at the first started activity. Each round
        // also signals a frame, so rendering that waits on one can go on.
        for (int i = 0; i < 100 && preview == null; i++) {
            camera.glView.onFrameAvailable(null);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            preview = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(preview);
        assertEquals(LocalVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<String> paths = preview.getStringArrayListExtra("pathlist");
        File clip = new File(paths.get(0));
        assertEquals(camera.videoPaths.get(0), clip.getPath());
        // the file holds the encoded frames (the platform's muxer stand-in writes them as they come)
        assertTrue(clip.getPath(), clip.isFile());
        // 20 frames were delivered; the file must hold at least 5 of them in full, that is 5 ×
        // frameSize bytes.
        assertTrue(clip.length() >= 5L * frameSize);
    }

    @Test
    public void theMusicPausesWithTheCameraAndPlaysAgainOnReturn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_open_tab", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        LocalVideoFragment camera = openCameraTab(controller.get());
        // a song of one minute
        String song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3").getPath();
        // MediaInfo(60000, 0) gives the song a 60 s duration and no preparation delay, so
        // preparing completes as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LocalVideoFragment.playMusic(camera, song);
        shadowOf(Looper.getMainLooper()).idle();
        // The player is read from the fragment's private field so its state can be checked across
        // pause and resume.
        android.media.MediaPlayer player = ReflectionHelpers.getField(camera, "musicPlayer");
        assertTrue(player.isPlaying());

        // Pause and resume go through the activity controller, so the fragment receives them as
        // lifecycle calls rather than direct calls.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
    }

    @Test
    public void aGameSoundNotLoadedBeforePlaysOnceItIsLoaded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_open_tab", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        LocalVideoFragment camera = openCameraTab(controller.get());
        String sound = new File(RuntimeEnvironment.getApplication().getFilesDir(), "coin.ogg").getPath();
        // The pool is read from the SoundPoolUtils singleton by reflection so that its shadow can
        // record loads and playbacks.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolUtils.getInstance(null), "pool");

        // the game asks for a sound it did not load before: the pool loads it, and plays it only once loaded
        camera.playSound(sound);
        assertFalse(shadowOf(pool).wasPathPlayed(sound));
        // notifyPathLoaded reports the load as successful; the pool's load callback then plays the
        // sound, giving exactly one playback.
        shadowOf(pool).notifyPathLoaded(sound, true);
        assertEquals(1, shadowOf(pool).getPathPlaybacks(sound).size());
        controller.pause().stop().destroy();
    }
}
