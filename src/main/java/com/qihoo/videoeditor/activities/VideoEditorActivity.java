/*
 * Runs the video editing screen. It reads the clipping entry from ActionManager for the video
 * size, file name and FaceU detection result, then plays the video through a VideoPlayerController
 * set as the VideoView's listener. One state field decides which control panel fills the container
 * under the video. setState swaps that panel and the action bar text, and it is reached from taps
 * on the video, tab events from the EventBus and the back key. After each swap the video is fitted
 * to its container with even dimensions. A confirmed cover result (request 1111) is passed back to
 * the caller, and request 1003 feeds an audio path to the open soundtrack panel.
 */
package com.qihoo.videoeditor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.media.engine.VideoView;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.base.ActionBarActivity;
import com.qihoo.videoeditor.event.NetworkStatusEvent;
import com.qihoo.videoeditor.event.TabSelectEvent;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.FaceUState;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.player.VideoPlayerController;
import com.qihoo.videoeditor.observers.IActionBarObserver;
import com.qihoo.videoeditor.utils.SnackbarUtils;
import com.qihoo.videoeditor.views.CommonActionBar;
import com.qihoo.videoeditor.views.EditorTabView;
import com.qihoo.videoeditor.views.EnhancementControlView;
import com.qihoo.videoeditor.views.FaceUControlView;
import com.qihoo.videoeditor.views.FilterControlView;
import com.qihoo.videoeditor.views.SoundtrackControlView;
import com.qihoo.videoeditor.views.StickerControlView;
import com.qihoo.videoeditor.views.TransmissionControlView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEditorActivity extends ActionBarActivity implements IActionBarObserver {

    /**
     * Static, so it outlives this instance. It is reset to empty in onCreate and onDestroy and
     * pushed into any open StickerControlView on every onResume.
     */
    public static String stickerText = "";
    /**
     * This class only clears it, in onDestroy, and never reads it.
     */
    public static String tempText = "";
    VideoPlayerController videoController;
    VideoView videoView;
    /**
     * Starts at UnInit so that the first setState(Init) in onCreate is not skipped by setState's
     * early return for an unchanged state.
     */
    EditorState state = EditorState.UnInit;
    private CommonActionBar actionBar;
    private ViewGroup controlContainer;
    /**
     * Source video size from the clipping data. updateVideoLayout divides by both width and
     * height, so both are expected to be nonzero.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Passed to EditorTabView each time the Init panel is built.
     */
    private boolean faceUDetected = false;
    /**
     * Registered after each panel swap, and again whenever a resize has not yet taken effect. It
     * removes itself before resizing, so each registration runs once, and updateVideoLayout may
     * add it back for the next layout pass.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            videoView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            updateVideoLayout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        stickerText = "";

        // The editor needs the clipping entry and its data. If either is missing, the caller gets
        // RESULT_CANCELED with the original intent and no player or listeners are set up.
        ActionEntry entry = ActionManager.getInstance().getAction(ActionType.Clipping);
        boolean error =  (entry == null) || (entry.getData() == null);
        if (error) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return;
        }

        ClippingActionData data = (ClippingActionData) entry.getData();
        videoWidth = data.getVideoWidth();
        videoHeight = data.getVideoHeight();
        // Only FaceUState.Detected counts; any other FaceU state leaves the flag false.
        faceUDetected = data.getFaceUState() == FaceUState.Detected;

        videoController = new VideoPlayerController(getApplicationContext(), data.getVideoFileName());
        // A tap on the frame around the video returns to the tab panel; setState does nothing if
        // the state is already Init.
        findViewById(R.id.ly_video_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(EditorState.Init);
            }
        });
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setListener(videoController);
        // Consumes every touch by returning true and acts only on ACTION_UP. In Sticker mode, a
        // tap that hits an existing sticker opens the text editor with that sticker's data
        // (request 1002). Any other tap returns to Init.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // ACTION_MASK strips the pointer index bits, so the check also holds for
                // multi-touch events.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        if (state == EditorState.Sticker) {
                            if(videoController.hasSticker()){
                                // The hit test uses the view's current size and the tap point
                                // truncated to whole pixels.
                                if (videoController.isStickerHit(view.getWidth(), view.getHeight(), (int) event.getX(), (int) event.getY())) {
                                    Intent intent = new Intent(VideoEditorActivity.this, StickerTextEditorActivity.class);
                                    intent.putExtra("data", videoController.getStickerData());
                                    startActivityForResult(intent, 1002);
                                } else {
                                    setState(EditorState.Init);
                                }
                            }else {
                                setState(EditorState.Init);
                            }
                        } else {
                            setState(EditorState.Init);
                        }
                        break;
                }
                return true;
            }
        });

        // Must be assigned before the setState call below, which clears and fills this container.
        controlContainer = (ViewGroup) findViewById(R.id.ly_control_container);

        setState(EditorState.Init);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoController.resume();
        // Refreshes the sticker panel with stickerText, which may have changed while another
        // screen was in front.
        updateStickerText();
        QHStatAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoController.pause();
        QHStatAgent.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tab and network events arrive only between onStart and onStop, when the subscriber is
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves any tool panel for Init. Only from Init does it release the player and
        // cancel.
        if (state != EditorState.Init) {
            setState(EditorState.Init);
        } else {
            videoController.release();
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stickerText = "";
        tempText = "";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Recomputes the video size on every focus change, once the window has laid out the
        // container.
        updateVideoLayout();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActionBarClick(View view) {
        // Next acts only in Init, where it opens the cover screen with request 1111. In tool
        // states both ends of the bar show R.string.none and clicks on them are ignored.
        if (view.getId() == R.id.ly_done) {
            if (state == EditorState.Init) {
                Intent intent = new Intent(this, VideoCoverActivity.class);
                startActivityForResult(intent, 1111);
            }
        } else if (view.getId() == R.id.ly_back) {
            if (state == EditorState.Init) {
                videoController.release();
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        }
    }

    /**
     * POSTING delivers on whichever thread posted the event, and setState changes views, so tab
     * events must be posted from the UI thread. Tab ids not listed leave the state unchanged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(TabSelectEvent event) {
        if (event.getTabId() == R.id.ly_filter_tab_item) {
            setState(EditorState.Filter);

        } else if (event.getTabId() == R.id.ly_enhancement_tab_item) {
            setState(EditorState.Enhancement);

        } else if (event.getTabId() == R.id.ly_sticker_tab_item) {
            setState(EditorState.Sticker);

        } else if (event.getTabId() == R.id.ly_transmission_tab_item) {
            setState(EditorState.Transmission);

        } else if (event.getTabId() == R.id.ly_soundtrack_tab_item) {
            setState(EditorState.Soundtrack);
        } else if (event.getTabId() == R.id.ly_faceu_tab_item) {
            setState(EditorState.FaceU);
        }
    }

    /**
     * MAIN delivers on the UI thread, where the Snackbar is shown. Each listed failure status
     * shows its own message on the root view; any other status shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkStatusEvent event) {
        switch (event.getStatus()) {
            case NoNetwork:
                SnackbarUtils.show(findViewById(R.id.activity_video_editor), getString(R.string.no_network));
                break;
            case NetworkInvalid:
                SnackbarUtils.show(findViewById(R.id.activity_video_editor), getString(R.string.network_invalid));
                break;
            case NoData:
                SnackbarUtils.show(findViewById(R.id.activity_video_editor), getString(R.string.no_data));
                break;
            case DataCorrupted:
                SnackbarUtils.show(findViewById(R.id.activity_video_editor), getString(R.string.data_corrupted));
                break;
            case NoResources:
                SnackbarUtils.show(findViewById(R.id.activity_video_editor), getString(R.string.no_resources));
                break;
            case ComponentNotFound:
                SnackbarUtils.show(findViewById(R.id.activity_video_editor), getString(R.string.music_component_not_found));
                break;
        }
    }

    @Override
    protected void initContent() {
        // Builds the bar in its Init look: back icon and grey Next. setState restores these same
        // values whenever it returns to Init.
        actionBar = new CommonActionBar(this, this);
        actionBar.setTitle(R.string.edit);
        actionBar.setBackImage(R.drawable.ic_back);
        actionBar.setActionText(R.string.next, getResources().getColor(R.color.grey));
        setupActionBar(actionBar);
    }

    /**
     * Changes panels only when the state really changes; an equal state returns at once. The old
     * panel is thrown away and a new one is built, so nothing a panel holds survives leaving and
     * coming back.
     */
    private void setState(EditorState newState) {
        if (state == newState) {
            return;
        }

        state = newState;

        controlContainer.removeAllViews();
        if (state == EditorState.Init) {
            actionBar.setBackImage(R.drawable.ic_back);
            actionBar.setActionText(R.string.next, getResources().getColor(R.color.grey));
        } else {
            actionBar.setBackText(R.string.none, getResources().getColor(R.color.grey));
            actionBar.setActionText(R.string.none, getResources().getColor(R.color.grey));
        }
        // Stays null for UnInit, which has no panel, so nothing is added and no relayout is
        // queued.
        FrameLayout control = null;
        switch (state) {
            case Init:
                actionBar.setTitle(R.string.edit);
                control = new EditorTabView(this, faceUDetected);
                break;
            case Filter:
                actionBar.setTitle(R.string.filter);
                control = new FilterControlView(this);
                break;
            case Enhancement:
                actionBar.setTitle(R.string.enhancement);
                control = new EnhancementControlView(this);
                break;
            case Sticker:
                actionBar.setTitle(R.string.sticker);
                control = new StickerControlView(this);
                break;
            case Transmission:
                actionBar.setTitle(R.string.transmission);
                control = new TransmissionControlView(this);
                break;
            case Soundtrack:
                actionBar.setTitle(R.string.soundtrack);
                control = new SoundtrackControlView(this);
                break;
            case FaceU:
                actionBar.setTitle(R.string.faceu);
                control = new FaceUControlView(this);
                break;
        }

        if (control != null) {
            // Full width and content height. The new panel height can change the room left for the
            // video, so a fresh layout fit is queued after adding it.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            controlContainer.addView(control, params);
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1003 carries the chosen audio path. It goes to every SoundtrackControlView now
        // in the container; if that panel has since been replaced, nobody receives it.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                String soundtrack = data.getStringExtra("INTENT_VALUE_AUDIO_PATH");
                for (int i = 0; i < controlContainer.getChildCount(); i++) {
                    View view = controlContainer.getChildAt(i);
                    if (view instanceof SoundtrackControlView) {
                        ((SoundtrackControlView)view).setBackgroundAudio(soundtrack);
                    }
                }
            }
        } else if (1111 == requestCode) {
            // A confirmed cover result becomes this activity's result and closes the editor. A
            // cancel keeps the editor open.
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    /**
     * Fits the video inside ly_video_view. It first uses the full width and scales the height by
     * the video's aspect ratio. Example: a 1080x1200 container with 1920x1080 video gives 1080 x
     * 607 (607.5 truncated), which fits.
     */
    final void updateVideoLayout() {

        // fit the video into its container while keeping the aspect ratio
        FrameLayout layout = (FrameLayout) findViewById(R.id.ly_video_view);
        int videoViewWidth = layout.getWidth();
        int videoViewHeight = layout.getHeight();
        int videoSurfaceWidth = videoViewWidth;
        int videoSurfaceHeight = (int) (videoSurfaceWidth * ((double) videoHeight) / videoWidth);
        // Too tall for the container, so fit by height instead. Example: a 1080x1200 container
        // with 1080x1920 video first gives height 1920, so the height becomes 1200 and the width
        // becomes 675.
        if (videoSurfaceHeight > videoViewHeight) {
            videoSurfaceHeight = videoViewHeight;
            videoSurfaceWidth = (int) (videoSurfaceHeight * ((double) videoWidth) / videoHeight);
        }

        // Odd sizes are rounded down by one, so both results are even: 607 becomes 606 and 675
        // becomes 674 in the examples above.
        if (videoSurfaceWidth % 2 == 1) {
            videoSurfaceWidth = videoSurfaceWidth - 1;
        }

        if (videoSurfaceHeight % 2 == 1) {
            videoSurfaceHeight = videoSurfaceHeight - 1;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        params.width = videoSurfaceWidth;
        params.height = videoSurfaceHeight;
        // Centering splits the unused space from the fit equally on both sides.
        params.gravity = Gravity.CENTER;
        videoView.setLayoutParams(params);

        // measure again after the next layout pass while the view has not taken this size (the
        // even rounding keeps the ratio a little off, so the ratio alone never settles)
        if(videoView.getWidth()!=videoSurfaceWidth||videoView.getHeight()!=videoSurfaceHeight){
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Pushes the static stickerText into any sticker panel that is currently open. Exceptions are
     * printed and swallowed, so onResume continues past this call.
     */
    private void updateStickerText() {
        try {
            for (int i = 0; i < controlContainer.getChildCount(); ++i) {
                View c = controlContainer.getChildAt(i);
                if (c instanceof StickerControlView) {
                    ((StickerControlView) c).setStickerText(stickerText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
