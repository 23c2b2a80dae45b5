/*
 * Main music picker: it loads music info and the first page of the main list through CameraTracker
 * into a paged list. A collapsed search bar expands into an edit field with a keyboard. When
 * started from a local video preview with an existing mix-music file, a confirm button is shown on
 * the right. The screen has two UI modes, the display container or the edit container, and the
 * cancel button, back key and message what 1 all return it to display mode. Callback and listener
 * objects hold this activity and call back into its package-visible methods for paging and state
 * updates.
 */
package com.bralefen.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralefen.base.ActivityHandler;
import com.bralefen.base.MessageCallback;
import com.bralefen.camera.adapter.MusicAdapterListener;
import com.bralefen.camera.adapter.MusicDownloadListener;
import com.bralefen.camera.adapter.MusicMainAdapter;
import com.bralefen.camera.adapter.MusicPlayListener;
import com.bralefen.camera.adapter.MusicSelectListener;
import com.bralefen.camera.manager.CameraTracker;
import com.bralefen.utils.DensityUtils2;
import com.bralefen.utils.FileUtils;
import com.velbevik.show.R;

public class CameraMusicMainActivity extends CameraBaseMusicActivity implements View.OnClickListener, MessageCallback {
    private Context context;
    private RecyclerView recyclerView;
    MusicMainAdapter adapter;
    private ImageView backButton;
    private TextView rightButton;
	private LinearLayout displayContainer;
    private TextView cancelButton;
    private EditText searchEditText;
    private LinearLayout editContainer;
    private RelativeLayout displayArea;
    private RecyclerView.OnScrollListener scrollListener;
    private TextView.OnEditorActionListener editorActionListener;
    private InputMethodManager imm;
    private MusicPlayListener searchListener;
    private MusicSelectListener shareListener;
    private MusicAdapterListener musicListener;
    private MusicDownloadListener gridListener;
    /**
     * Path of the current mix music file from the intent. Whether that file exists decides if the
     * right button and the search-area margin are set in onCreate.
     */
    private String mixMusicPath;
    /**
     * Routes messages to handleMessage through the MessageCallback interface this activity
     * implements.
     */
    ActivityHandler handler = new ActivityHandler(this);
    /**
     * True only when the mix file exists and startFrom matches the local-video-preview value,
     * ignoring case. It gates the right button's confirm action.
     */
    private boolean fromLocalVideoPreview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_music_main);
        context = this;
        readIntent(getIntent());
        scrollListener = new MainScrollListener(this);
        searchListener = new MainMusicPlayListener(this);
        shareListener = new MainMusicSelectListener(this);
        gridListener = new MainMusicDownloadListener(this);
        musicListener = new MainMusicAdapterListener(this);
        editorActionListener = new MusicSearchActionListener(this);
        initViews();
        // When the mix file does not exist, this block is skipped entirely. The right button then
        // keeps its layout visibility, and fromLocalVideoPreview stays false, so tapping it does
        // nothing.
        if (FileUtils.exists(mixMusicPath)) {
        	fromLocalVideoPreview = false;
        	if ("INTENT_VALUE_START_FROM_LOCALVIDEO_PREVIEW".equalsIgnoreCase(startFrom)) {
        		if (FileUtils.exists(mixMusicPath)) {
        			fromLocalVideoPreview = true;
        		}
        	}
        	// The search area's right margin is adjusted to the space the right button needs: 47dp
        	// when the button is gone, 10dp when it is visible. The new margin is written into the
        	// existing layout params object.
        	if (!fromLocalVideoPreview) {
        		rightButton.setVisibility(View.GONE);
        		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)displayArea.getLayoutParams();
        		params.rightMargin = DensityUtils2.dip2px(47f);
        	} else {
        		rightButton.setVisibility(View.VISIBLE);
        		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)displayArea.getLayoutParams();
        		params.rightMargin = DensityUtils2.dip2px(10f);
        	}
        }
        loadMusicData();

        // imm is only assigned here, after initViews and the first loads. hideKeyboard and the
        // search click depend on it being set.
        imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		overridePendingTransition(R.anim.music_startup_in, 0);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the first one right after onCreate. On start, music
        // info is therefore requested twice: once through MusicInfoCallback and once through
        // MusicRefreshCallback.
        loadHotMusic();
        adapter.onResume();
    }

    private void readIntent(Intent intent) {
        // Any exception from reading the intent is printed and swallowed. mixMusicPath and
        // startFrom then keep their earlier values.
        try {
            handleIntent(intent);
            if (intent != null) {
                mixMusicPath = intent.getStringExtra("key_mix_music_path");
                startFrom = intent.getStringExtra("INTENT_PARAM_START_FROM");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The context must be an Activity, because of the cast. The result returns under request code
     * 1004.
     */
    public static void start(Context context, String mixMusicPath, String from) {
        if (context != null) {
            Intent intent = new Intent(context, CameraMusicMainActivity.class);
            intent.putExtra("key_mix_music_path", mixMusicPath);
            intent.putExtra("INTENT_PARAM_START_FROM", from);

            ((Activity) context).startActivityForResult(intent, 1004);
        }
    }

    private void loadMusicData() {
        // Two independent requests go out: the music info, and the first page of the main list at
        // offset 0. Their callbacks may complete in either order.
        CameraTracker.getInstance().loadMusicInfo(new MusicInfoCallback(this));
        int size = 0;
        CameraTracker.getInstance().loadMainMusic(new MainMusicCallback(this), size);
    }

    final void loadHotMusic() {
        CameraTracker.getInstance().loadMusicInfo(new MusicRefreshCallback(this));
    }

    // Requests the next page while fewer items are loaded than available
    void loadMoreMusic() {
        // For example, with 30 of 30 items loaded, 30 < 30 is false and no request is sent. With
        // 10 of 30 loaded, the next page starts at offset 10.
        int offset = adapter.getMusicCount();
        if (offset < adapter.getTotalCount()) {
            CameraTracker.getInstance().loadMainMusic(new MainMoreMusicCallback(this), offset);
        }
    }

    /**
     * Same three states as the other music screens. 0 hides the tip, 1 shows a tappable
     * network-error retry, 2 shows a no-data message that cannot be tapped. The loading view is
     * cleared in every case.
     */
    void updateEmptyState(int type) {
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        switch (type) {
            case 0:
                tipLayout.setVisibility(View.GONE);
                tipTextView.setOnClickListener(null);
                break;
            case 1:
                tipLayout.setVisibility(View.VISIBLE);
                tipTextView.setText(R.string.music_tip_network_error);
                tipTextView.setOnClickListener(this);
                break;
            case 2:
                tipLayout.setVisibility(View.VISIBLE);
                tipTextView.setText(R.string.music_tip_no_data);
                tipTextView.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        adapter.stopPlay();
        adapter.onPause();
        super.onPause();
    }

    @Override
    protected final void initViews() {
        super.initViews();

        recyclerView = (RecyclerView) findViewById(R.id.music_recycler_view);
        backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.tv_right);
		rightButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.edit_search_text_id);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(editorActionListener);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        displayContainer = (LinearLayout) findViewById(R.id.display_container);
        displayContainer.setOnClickListener(this);
		// The screen starts in display mode with the edit container gone. onClick, onBackPressed
		// and handleMessage switch between the two containers.
		displayContainer.setVisibility(View.VISIBLE);
		displayArea = (RelativeLayout) findViewById(R.id.display_area);
		editContainer = (LinearLayout) findViewById(R.id.edit_container);
		editContainer.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Mode 0 is the main list. It is the only adapter in these screens given play, select and
        // download listeners as well as the adapter listener.
        adapter = new MusicMainAdapter(context, 0);
        adapter.setMusicAdapterListener(musicListener);
        adapter.setMusicPlayListener(searchListener);
        adapter.setMusicSelectListener(shareListener);
        adapter.setMusicDownloadListener(gridListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_cancel:
                hideKeyboard();
				displayContainer.setVisibility(View.VISIBLE);
				editContainer.setVisibility(View.GONE);
                break;

            case R.id.img_back:
                finish();
                break;
				
			case R.id.tv_right:
				// The right button confirms only when fromLocalVideoPreview is set. Otherwise the
				// click is ignored, even if the button is visible.
				if (fromLocalVideoPreview) {
					confirmMusic();
				}
				break;

            // Opening search hides the display container, focuses the field and forces the soft
            // keyboard.
            case R.id.display_container:
				displayContainer.setVisibility(View.GONE);
				editContainer.setVisibility(View.VISIBLE);
				if (searchEditText != null) {
					searchEditText.requestFocus();
					imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
				}
                break;

            case R.id.tv_music_tip:
                // Retry after a network error reloads both the info and the first page.
                setLoadingState(true, 1);
                loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(loadingAnimation);
                loadMusicData();
                break;

            default:
                break;

        }
    }

    /**
     * The keyboard is hidden using the decor view's window token, so it closes whichever view
     * holds focus.
     */
    final void hideKeyboard() {
        if (searchEditText != null) {
            searchEditText.clearFocus();
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press while searching acts like the cancel button. Only a back press in
        // display mode leaves the screen.
        if (editContainer.getVisibility() == View.VISIBLE) {
            cancelButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The keyboard is dismissed before the activity closes, so it does not linger over the
        // exit animation.
        hideKeyboard();
        super.finish();
		overridePendingTransition(0, R.anim.music_exit_out);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // A message with what 1 resets the screen to display mode and clears the search text.
            // Unlike cancel, it does not hide the keyboard.
            case 1:
				displayContainer.setVisibility(View.VISIBLE);
				editContainer.setVisibility(View.GONE);
				searchEditText.setText("");
				break;
            default:
                break;
        }
    }

}
