/*
 * Lists the music of one category in a paged vertical list, taking the category id and display
 * name from the launching intent. Loading goes through the CameraTracker singleton: the first page
 * starts at offset 0, and later pages start at the number of items the adapter already holds.
 * Callback and listener objects receive a reference to this activity and drive paging and the
 * empty, error and loading states. updateEmptyState switches the tip area between hidden, a
 * tappable network-error retry and a no-data message. The tip, loading view and startFrom come
 * from CameraBaseMusicActivity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.camera.adapter.MusicAdapterListener;
import com.bralefen.camera.adapter.MusicMainAdapter;
import com.bralefen.camera.manager.CameraTracker;
import com.bralefen.utils.NetworkUtils;
import com.velbevik.show.R;

public class CameraMusicCateActivity extends CameraBaseMusicActivity implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    MusicMainAdapter adapter;
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView.OnScrollListener scrollListener;
    private MusicAdapterListener adapterListener;
    /**
     * Category id from the intent. Both the first-page load and the paging load skip the request
     * when it is null or empty.
     */
    String cateId;
    private String cateName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_music_cate);

        context = this;
        readIntent(getIntent());
        // The scroll and adapter listeners are created before initViews, because initViews
        // attaches them to the RecyclerView and adapter.
        scrollListener = new CateScrollListener(this);
        adapterListener = new CateMusicListener(this);
        initViews();

        if (!TextUtils.isEmpty(cateName)) {
            titleView.setText(cateName);
        }
        // Offline, the retry tip is shown only if the adapter has nothing to display, and loading
        // is switched off. The first-page request at the end still runs either way.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (!adapter.hasData()) {
                updateEmptyState(1);
            }
            setLoadingState(false, 1);
        }
        loadCateMusic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the fields are refreshed here. The title and list keep showing the earlier category
        // until something reloads them.
        readIntent(intent);
    }

    /**
     * The context is cast to Activity, so it must be one. A null context does nothing. The result
     * comes back under request code 1005.
     */
    public static void start(Context context, String cateId, String cateName, String from) {
        if (context != null) {
            Intent intent = new Intent(context, CameraMusicCateActivity.class);
            intent.putExtra("KEY_CATE_ID", cateId);
            intent.putExtra("KEY_CATE_NAME", cateName);
            intent.putExtra("INTENT_PARAM_START_FROM", from);
            ((Activity) context).startActivityForResult(intent, 1005);
        }
    }

    /**
     * The base class handleIntent runs first. Each extra then overwrites its field, and a missing
     * extra sets the field to null.
     */
    private void readIntent(Intent intent) {
        handleIntent(intent);
        if (intent != null) {
            cateId = intent.getStringExtra("KEY_CATE_ID");
            cateName = intent.getStringExtra("KEY_CATE_NAME");
            startFrom = intent.getStringExtra("INTENT_PARAM_START_FROM");
        }
    }

    private void loadCateMusic() {
        if (!TextUtils.isEmpty(cateId)) {
            int size = 0;
            // Offset 0 asks for the first page. Its callback fills the list from the start.
            CameraTracker.getInstance().loadCateMusic(new CateMusicCallback(this), cateId, size);
        }
    }

    // Requests the next page while fewer items are loaded than available
    void loadMoreCateMusic() {
        // The loaded count doubles as the paging offset. For example, with 20 of 45 items loaded
        // the next request starts at 20. Once 45 are loaded, the 45 < 45 test fails and no further
        // request is made.
        int offset = adapter.getMusicCount();
        if (offset < adapter.getTotalCount() && !TextUtils.isEmpty(cateId)) {
            CameraTracker.getInstance().loadCateMusic(new CateMoreMusicCallback(this), cateId, offset);
        }
    }

    /**
     * The loading indicator is always hidden and its animation stopped, whatever the type. Type 1
     * is the only state in which tapping the tip triggers a reload, because it is the only one
     * that registers this activity as the click listener. Unknown types change nothing else.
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
        // Playback is stopped before the adapter is paused and before the base class pauses, so no
        // preview keeps playing in the background.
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

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Mode 2 is passed to the shared adapter. Only a music adapter listener is set here,
        // unlike the main screen, which wires four listeners.
        adapter = new MusicMainAdapter(context, 2);
        adapter.setMusicAdapterListener(adapterListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_back:
                finish();
                break;
            // Reached only while the network-error tip is showing, since that is the only state
            // with a click listener. It restarts the loading animation and reloads from offset 0.
            case R.id.tv_music_tip:
                setLoadingState(true, 1);
                loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(loadingAnimation);
                loadCateMusic();
                break;
            default:
                break;
        }
    }

}
