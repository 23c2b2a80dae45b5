/*
 * Shows search results for a keyword passed in the launching intent. The keyword is placed in the
 * search field and results are paged through CameraTracker.searchMusic, starting at offset 0 and
 * continuing from the adapter's loaded count. The back and cancel buttons both close the screen.
 * An editor-action listener, the scroll listener and the adapter listener each hold this activity
 * and drive new searches, paging and the empty, error and loading states. Views such as the mask,
 * loading view and tip come from CameraBaseMusicActivity.
 */
package com.bralefen.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.camera.adapter.MusicAdapterListener;
import com.bralefen.camera.adapter.MusicMainAdapter;
import com.bralefen.camera.manager.CameraTracker;
import com.bralefen.utils.NetworkUtils;
import com.velbevik.show.R;

public class CameraMusicSearchActivity extends CameraBaseMusicActivity implements View.OnClickListener {
    Context context;
    private RecyclerView recyclerView;
    MusicMainAdapter adapter;
    private ImageView backButton;
    private TextView cancelButton;
    private EditText searchEditText;
    private RecyclerView.OnScrollListener scrollListener;
    private MusicAdapterListener adapterListener;
    private TextView.OnEditorActionListener editorActionListener;
    InputMethodManager inputMethodManager;

    /**
     * Current search term. The first-page load and paging both skip the request while it is null
     * or empty.
     */
    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_music_search);
        context = this;
        scrollListener = new SearchScrollListener(this);
        editorActionListener = new SearchActionListener(this);
        adapterListener = new SearchMusicListener(this);
        initViews();
        setTitle(getString(R.string.setting_music_select_title));

        // Unlike the other two music screens, the intent is read after initViews. The keyword is
        // therefore known only once the views exist.
        inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        readIntent(getIntent());

        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            // Puts the cursor after the last character, so typing continues the prefilled keyword.
            searchEditText.setSelection(keyword.length());
        }

        // Offline, the retry tip is shown only for an empty adapter. The search request below is
        // still attempted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (!adapter.hasData()) {
                updateEmptyState(1);
            }
            setLoadingState(false, 1);
        }
        loadSearchResult();
    }

    /**
     * The context must be an Activity, since it is cast. The result returns under request code
     * 1006.
     */
    public static void start(Context context, String keyword, String from) {
        if (context != null) {
            Intent intent = new Intent(context, CameraMusicSearchActivity.class);
            intent.putExtra("KEY_KEYWORD", keyword);
            intent.putExtra("INTENT_PARAM_START_FROM", from);

            ((Activity) context).startActivityForResult(intent, 1006);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This updates keyword and startFrom only. The field text and the results stay as they
        // were.
        readIntent(intent);
    }

    private void readIntent(Intent intent) {
        handleIntent(intent);
        if (intent != null) {
            keyword = intent.getStringExtra("KEY_KEYWORD");
            startFrom = intent.getStringExtra("INTENT_PARAM_START_FROM");
        }
    }

    final void loadSearchResult() {
        if (!TextUtils.isEmpty(keyword)) {
            int size = 0;
            // Always starts at offset 0, so each call asks for the first page of results for the
            // current keyword.
            CameraTracker.getInstance().searchMusic(new SearchResultCallback(this), keyword, size);
        }
    }

    // Requests the next page while fewer items are loaded than available
    void loadMoreSearchResult() {
        // For example, with 15 of 40 results loaded the next request starts at 15. The request
        // stops once the count reaches 40, or if the keyword is empty.
        int offset = adapter.getMusicCount();
        if (offset < adapter.getTotalCount() && !TextUtils.isEmpty(keyword)) {
            CameraTracker.getInstance().searchMusic(new SearchMoreResultCallback(this), keyword, offset);
        }
    }

    /**
     * Type 1 is the only state in which the tip text accepts taps for a retry. Types 0 and 2
     * remove its listener, and every type hides the loading view.
     */
    void updateEmptyState(int type) {
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        switch (type) {
            case 2:
                tipLayout.setVisibility(View.VISIBLE);
                tipTextView.setText(R.string.music_tip_no_data);
				tipTextView.setOnClickListener(null);
                break;
            case 1:
                tipLayout.setVisibility(View.VISIBLE);
                tipTextView.setText(R.string.music_tip_network_error);
				tipTextView.setOnClickListener(this);
                break;
            case 0:
                tipLayout.setVisibility(View.GONE);
				tipTextView.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Playback is stopped before the adapter and the activity pause.
        adapter.stopPlay();
        adapter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.music_recycler_view);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        searchEditText = (EditText) findViewById(R.id.edit_search_text_id);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Mode 1 is the search-result list.
        adapter = new MusicMainAdapter(context, 1);
        adapter.setMusicAdapterListener(adapterListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        
        cancelButton.setOnClickListener(this);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(editorActionListener);
		// The download animation and mask touch handling are set up only here among these screens,
		// using fields inherited from the base class.
		downloadAnimation = AnimationUtils.loadAnimation(this, R.anim.music_download_anim);
		maskView.setOnTouchListener(maskTouchListener);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Back and cancel share one branch, so both simply close the screen.
            case R.id.img_back:
            case R.id.tv_cancel:
                finish();
                break;

            // Reached only from the network-error tip. It restarts the loading animation and
            // repeats the first-page search.
            case R.id.tv_music_tip:
                setLoadingState(true, 1);
                loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(loadingAnimation);
                loadSearchResult();
                break;

            default:
                break;

        }
    }

}
